/*
 * Plays a locally cached reward video as an in-house fallback ad and logs each step of its life to
 * a remote endpoint. init sets the storage paths and registers a listener with
 * FloorAdvEventHandle, which passes playback events to the caller's reward listener and to
 * reportAdvEvent. setFloorSite stores the site, clears the ready path, and then either reuses a
 * cached video whose size matches or downloads it on a new thread. showFloorSiteAdv launches
 * FloorAdvShowVideoActivity only once that path is set. init must run before setFloorSite because
 * the cache folder path comes from init, and subclasses supply requestNextAdv, which is called
 * after each close.
 */
package com.teldetro.adv.realize;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.adv.IAdvRealize;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.utils.download.DownLoadFileUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

/**
 * 内部自建广告
 */
public abstract class FloorAdvRealize implements IAdvRealize {
    protected final String TAG = "TwAdvRealize";


    protected AdConfig.Data.Site mFloorSite;
    protected AdConfig.Data.Ad mFloorAd;
    private String mFloorSiteSavePath;
    /**
     * Absolute path of a complete local video for the current site, where empty means nothing can
     * be shown yet. It is set at once on a cache hit, or later from the download thread.
     */
    protected String mFloorSiteLocationPath;
    /**
     * Eviction runs when the cache folder already holds this many entries or more. It removes only
     * one entry per load, the one with the smallest last-modified time.
     */
    private int mMaxFloorSiteCache = 5;
    private String mDownLoadAPKSavePath;
    protected OnShowRewardVideoAdvListener mShowRewardVideoAdvListener;
    /**
     * Copied into the Reward on arrival and cleared on close; this class itself only ever sets it
     * to empty.
     */
    protected String mTaskId;
    protected String mAdLifeId;


    @Override
    public void init(Application application) {
        // App-private folder beside the files directory, where each cached video is named by its
        // hash.
        mFloorSiteSavePath = application.getFilesDir().getParent() + "/gamevendor/adVideo";
        mDownLoadAPKSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gamevendor/apk";

        // The callbacks read this instance's current fields at the moment they fire. Each one
        // checks mFloorSite for null before reporting, because a site may not have been set yet.
        FloorAdvEventHandle.setOnFloorAdvRewardVideoListener(new FloorAdvEventHandle.OnFloorAdvRewardVideoListener() {
            @Override
            public AdConfig.Data.Site getFloorSiteInfo() {
                return mFloorSite;
            }

            @Override
            public void onStart() {
                if (mShowRewardVideoAdvListener != null)
                    mShowRewardVideoAdvListener.onStart();
                if (mFloorSite != null){
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10008", "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onClose() {
                // The task id is cleared before the next request, so a later reward does not carry
                // the finished task's id.
                mTaskId = "";
                if (mShowRewardVideoAdvListener != null)
                    mShowRewardVideoAdvListener.onClose();
                if (mFloorSite != null){
                    // The next ad is requested with an empty task id, and then the close is
                    // reported under code 10005.
                    requestNextAdv("");
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10005", "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onVideoComplete() {
                if (mFloorSite != null)
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10015", "", "", mAdLifeId, "2");
            }

            @Override
            public void onArrived() {
                if (mShowRewardVideoAdvListener != null) {
                    // Every arrival here is reported as a success, and the reward carries whatever
                    // task id is current.
                    Reward reward = new Reward();
                    reward.setSuccess(true);
                    reward.setTaskId(mTaskId);
                    mShowRewardVideoAdvListener.onArrived(reward);
                }
                if (mFloorSite != null) {
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10016", "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onDownloadNoPermission() {
                if (mFloorSite != null) {
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", "10019", "", "", mAdLifeId, "2");
                }

            }
        });
    }

    /**
     * Sends one encrypted form post describing an ad event, with video_type fixed to reward and
     * video_code_id left empty. Callers pass result "1" or "0" plus a code string, and the
     * download paths pass an empty life id. Both callbacks are empty, so a failed post is neither
     * retried nor surfaced.
     */
    protected void reportAdvEvent(String ad_appid, String ad_type, String video_site_id, String result, String code, String error_content, String ext_info, String ad_life_id, String video_plan_type) {
        PostFormV2Builder builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdklog.adlog-host.example/v2022/ad_buried_log")
                .setEncrypt(true)
                .addParams("ad_appid", ad_appid)
                .addParams("ad_type", ad_type)
                .addParams("video_type", "reward")
                .addParams("video_site_id", video_site_id)
                .addParams("video_code_id", "")
                .addParams("result", result)
                .addParams("code", code)
                .addParams("error_content", error_content)
                .addParams("ext_info", ext_info)
                .addParams("ad_life_id", ad_life_id)
                .addParams("video_plan_type", video_plan_type);
        if ("10007".equals(code)){
            // Joining two random UUID strings gives a 72-character click id, since each UUID
            // string is 36 characters.
            builder.addParams("ad_click_id", UUID.randomUUID().toString() + UUID.randomUUID().toString());
        }
        builder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onNext(BaseDataV2 baseData) {

                    }

                    @Override
                    protected void onError(int errCode, String msg, String error_content, String ext_info) {

                    }
                });
    }

    abstract void requestNextAdv(String taskId);

    public void setFloorAd(AdConfig.Data.Ad ad) {
        mFloorAd = ad;
    }

    /**
     * Clearing the path first means showFloorSiteAdv refuses to play until this site's own video
     * is confirmed local, even if the previous site's file was ready.
     */
    public void setFloorSite(AdConfig.Data.Site site) {
        Log.i(TAG, "设置自建广告 "+site.getSite_id());
        this.mFloorSite = site;
        mFloorSiteLocationPath = "";
        loadFloorSite();
    }

    private void loadFloorSite() {
        // The folder is created before listing, so the eviction scan below sees an existing
        // directory.
        File file = new File(mFloorSiteSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        AdConfig.Data.Site.Attr attr = mFloorSite.getAttr();
        // Without attr there is no hash, size or URL, so neither the cache nor a download can be
        // used.
        if (attr == null) {
            Log.i(TAG, "兜底广告数据为空");
            return;
        }

        File loadFile = new File(mFloorSiteSavePath+File.separator+attr.getVideo_hash()+".mp4");
        if (loadFile.exists()) {
            try (FileInputStream fileInputStream = new FileInputStream(loadFile)) {
                // On a freshly opened FileInputStream, available() is used as the file's byte
                // length. For example, a cached file of 1048576 bytes counts as complete only if
                // Video_size is 1048576.
                if (fileInputStream.available() == attr.getVideo_size()){
                    // Touching the file marks it as recently used, so the eviction below picks
                    // other entries first.
                    loadFile.setLastModified(System.currentTimeMillis());
                    mFloorSiteLocationPath = loadFile.getAbsolutePath();
                    Log.i(TAG,"兜底广告本地已存在 "+attr.getVideo_hash());
                    return;
                }else{
                    // A size mismatch means the file is stale or partial, so it is removed and
                    // then downloaded again below.
                    loadFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cache full: delete the least recently used video
        File[] files = file.listFiles();
        // With the limit of 5 and entries last modified at 100, 300, 200, 400 and 500, the loop
        // keeps the smallest time and deletes the entry modified at 100.
        if (files != null && files.length >= mMaxFloorSiteCache){
            long oldestModified = Long.MAX_VALUE;
            int needDelIndex = -1;
            for (int i = 0; i < files.length; i++) {
                try {
                    long lastModified = files[i].lastModified();
                    if (lastModified < oldestModified){
                        oldestModified = lastModified;
                        needDelIndex = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (needDelIndex != -1){
                files[needDelIndex].delete();
            }
        }
        // The download runs off the calling thread, and mFloorSiteLocationPath stays empty until
        // the success callback sets it.
        new Thread(){
            @Override
            public void run() {
                // Bytes are written to a .tmp name and renamed only on completion, so the final
                // .mp4 name, which the cache check above trusts, never holds a half-written
                // transfer.
                File downloadFile = new File(loadFile.getParent(),attr.getVideo_hash()+".mp4.tmp");
                new DownLoadFileUtils().startDownload(attr.getVideo_url(),
                        downloadFile, new DownLoadFileUtils.DownLoadFileCallBack() {
                            @Override
                            public void downLoading(int filesize, int totalfilesize) {

                            }

                            @Override
                            public void downLoadCancel() {
                                // Cancel and failure are both reported under 10010 with result "0"
                                // and an empty life id. Neither sets the ready path, so playback
                                // keeps refusing.
                                reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", "10010", "下载取消", "", "", "2");
                            }

                            @Override
                            public void downLoadFail() {
                                Log.i(TAG, "兜底广告下载失败 "+attr.getVideo_hash());
                                reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", "10010", "下载失败", "", "", "2");
                            }

                            @Override
                            public void downLoadSuccess() {
                                try{
                                    Log.i(TAG, "兜底广告下载完成 ");
                                    // After the rename the size is checked again, and a missing
                                    // file or a size mismatch is thrown so that the catch below
                                    // treats it as a failed download.
                                    downloadFile.renameTo(loadFile);
                                    if (loadFile.exists()) {
                                        FileInputStream fileInputStream = new FileInputStream(loadFile);
                                        int size = fileInputStream.available();
                                        Log.i(TAG, "size = "+size);
                                        Log.i(TAG, "attr.getVideo_size() = "+attr.getVideo_size());
                                        Log.i(TAG, "fileInputStream.available() = "+ fileInputStream.available());
                                        fileInputStream.close();
                                        if (size == attr.getVideo_size()) {
                                            mFloorSiteLocationPath = loadFile.getAbsolutePath();
                                            Log.i(TAG,"兜底广告下载完成 "+attr.getVideo_hash());
                                            reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10010", "", "", "", "2");
                                        }else{
                                            throw new Exception("下载不完整");
                                        }
                                    } else {
                                        throw new Exception("下载不完整");
                                    }
                                }catch (Throwable t){
                                    // Every failure after the transfer, including a read error, is
                                    // reported under 10010 with result "0" and the throwable's
                                    // text.
                                    Log.i(TAG, "兜底广告下载完成+异常 "+t.toString());
                                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", "10010", t.toString(), "", "", "2");
                                }


                            }
                        });
            }
        }.start();
    }

    protected void showFloorSiteAdv() {
        Log.i(TAG,"播放自建兜底广告");
        // A missing site, attributes or ad config stops playback with a short toast, and no event
        // is reported.
        if (mFloorSite == null || mFloorSite.getAttr() == null || mFloorAd == null){
            Toast.makeText(NofConnectSDK.getInstance().getActivity(), "广告加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The play request is reported before the file check, so a request that cannot play is
        // reported twice: once here and once under 10004.
        reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", "10003", "", "", mAdLifeId, "2");
        if (TextUtils.isEmpty(mFloorSiteLocationPath)){
            Toast.makeText(NofConnectSDK.getInstance().getActivity(), "广告加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", "10004", "", "", mAdLifeId, "2");
            return;
        }
        Intent intent = new Intent(NofConnectSDK.getInstance().getActivity(), FloorAdvShowVideoActivity.class);
        // The local file path, not the remote URL, is passed under the EXT_VIDEO_URL key.
        intent.putExtra(FloorAdvShowVideoActivity.EXT_VIDEO_URL, mFloorSiteLocationPath);
        // The activity gets the site object itself along with the life id, so it can read the
        // site's attributes and tag its own events.
        intent.putExtra(FloorAdvShowVideoActivity.EXT_SITE_ATTR, mFloorSite);
        intent.putExtra(FloorAdvShowVideoActivity.EXT_AD_LIFE_ID, mAdLifeId);
        NofConnectSDK.getInstance().getActivity().startActivity(intent);
    }
}
