/*
 * Plays a looping ad video on a TextureView and fills a card (icon, title, description, button,
 * mark) from the site attributes passed in the launching Intent. Once the view's surface exists, a
 * worker thread builds the MediaPlayer and prepares it asynchronously; when it is prepared,
 * playback starts along with a countdown as long as the clip, and when the countdown ends the
 * countdown view turns into a close control and completion and arrival events go to
 * FloorAdvEventHandle. The play button reports the click URL, then either starts a download
 * service or opens the check URL. The feedback view opens a dialog chain that ends in a feedback
 * POST. mMediaPlayer and mSurface are shared by the surface callbacks, the worker thread, the
 * click handler and onDestroy.
 */
package com.teldetro.adv.realize;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.base.dialog.ShLoadingDialog;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.service.NofDownLoadService;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.tanwan.gamesdk.glide.Glide;

import java.util.UUID;

public class FloorAdvShowVideoActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys: the video URL string, a Serializable AdConfig.Data.Site, and the ad life
     * id string sent with feedback.
     */
    public static final String EXT_VIDEO_URL = "video_url";
    public static final String EXT_SITE_ATTR = "site_attr";
    public static final String EXT_AD_LIFE_ID = "ad_life_id";
    private TextureView mTextureView;
    private CheckBox mCheckBoxSound;
    private TextView mTextViewFeedback;
    private TextView mTextViewCountDown;
    private ImageView mImageViewIcon;
    private TextView mTextViewTitle;
    private TextView mTextViewDetail;
    private Button mButtonPlay;
    private ImageView mImageViewMark;
    private MediaPlayer mMediaPlayer;
    private String mVideoUrl;
    private AdConfig.Data.Site mFloorSite;
    private InnerOpenVideoThread mInnerOpenVideoThread;
    private Surface mSurface;
    private CountDownTimer mCountDownTimer;
    private String mAdLifeId;
    private FloorAdvFeedbackDialog mFloorAdvFeedbackDialog;
    private FloorAdvFeedbackOtherDialog mFloorAdvFeedbackOtherDialog;
    /**
     * Set only after a feedback request returns error code 0; after that, tapping feedback only
     * shows a toast.
     */
    private boolean mIsFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShUtils.addRInfo(this, "layout", "activity_floor_adv_show_video"));
        mCheckBoxSound = findViewById(ShUtils.addRInfo(this, "id", "tanwan_cb_sound"));
        mTextViewFeedback = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_feedback"));
        mTextViewCountDown = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_countdown"));
        mImageViewIcon = findViewById(ShUtils.addRInfo(this, "id", "tanwan_iv_icon"));
        mTextViewTitle = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_title"));
        mTextViewDetail = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_detail"));
        mButtonPlay = findViewById(ShUtils.addRInfo(this, "id", "tanwan_btn_play"));
        mImageViewMark = findViewById(ShUtils.addRInfo(this, "id", "tanwan_iv_mark"));
        mTextureView = findViewById(ShUtils.addRInfo(this, "id", "tanwan_texture_view"));
        mButtonPlay.setOnClickListener(this);
        mTextViewFeedback.setOnClickListener(this);

        // mFloorSite may be null; then the card stays unfilled and the play button does nothing.
        mVideoUrl = getIntent().getStringExtra(EXT_VIDEO_URL);
        mFloorSite = (AdConfig.Data.Site) getIntent().getSerializableExtra(EXT_SITE_ATTR);
        mAdLifeId = getIntent().getStringExtra(EXT_AD_LIFE_ID);

        // The player is created only from this callback, so playback cannot begin before the
        // TextureView has a SurfaceTexture.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                initMediaPlayer();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Player and Surface are released together; returning true lets the TextureView
                // release the SurfaceTexture itself.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        initSiteUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mSurface.release();
            mSurface = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Interrupt is requested only while the opening thread is still running.
        if (mInnerOpenVideoThread != null && mInnerOpenVideoThread.isAlive()) {
            mInnerOpenVideoThread.interrupt();
        }
    }

    /**
     * The player is built on a worker thread that has no Looper, so MediaPlayer delivers
     * onPrepared on the main looper.
     */
    private void initMediaPlayer() {
        mInnerOpenVideoThread = new InnerOpenVideoThread();
        mInnerOpenVideoThread.start();
    }

    private class InnerOpenVideoThread extends Thread {
        @Override
        public void run() {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setSurface(mSurface);
                // With looping on, playback never completes by itself; the countdown alone decides
                // when the ad is over.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setDataSource(mVideoUrl);

                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // getDuration is in milliseconds, so a 15,000 ms clip gives a 15-second
                        // countdown.
                        initCountDown(mp.getDuration());
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs from onPrepared on the main looper, so the CountDownTimer below is bound to that looper
     * and its callbacks may touch views.
     */
    private void initCountDown(final long duration) {
        FloorAdvShowVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloorAdvEventHandle.eventOnStart();
            }
        });

        mCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the player has been nulled, for example after the
                // surface was destroyed, leave the text unchanged.
                if (mMediaPlayer != null) {
                    // Integer division truncates: 14,999 ms left shows "14s".
                    mTextViewCountDown.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // Only here does the countdown view get a click listener, so the ad can be closed
                // only after the full duration has passed.
                mTextViewCountDown.setText("关闭");
                mTextViewCountDown.setOnClickListener(FloorAdvShowVideoActivity.this);
                FloorAdvEventHandle.eventOnVideoComplete();
                FloorAdvEventHandle.eventOnArrived();
            }
        }.start();
    }

    private void initSiteUI() {
        // Checked means muted (volume 0 on both channels); unchecked restores full volume. Toggles
        // made before the player exists are ignored, and a player created later starts at its
        // default volume whatever the box shows.
        mCheckBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMediaPlayer != null) {
                    if (isChecked) {
                        mMediaPlayer.setVolume(0f, 0f);
                    } else {
                        mMediaPlayer.setVolume(1f, 1f);
                    }
                }

            }
        });
        if (mFloorSite != null) {
            AdConfig.Data.Site.Attr attr = mFloorSite.getAttr();
            Glide.with(this).load(attr.getCard_icon_url()).into(mImageViewIcon);
            mTextViewTitle.setText(attr.getCard_title());
            mTextViewDetail.setText(attr.getCard_describe());
            mButtonPlay.setText(attr.getCard_button_name());
            // An empty sub icon URL hides the mark view; otherwise Glide loads it.
            if (TextUtils.isEmpty(attr.getSub_icon_url())) {
                mImageViewMark.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(attr.getSub_icon_url()).into(mImageViewMark);
            }
        }
    }

    /**
     * Sends a fire-and-forget POST to the site's click URL, with both callbacks empty, so failures
     * are not seen. Requires mFloorSite to be non-null. For example, at 1,700,000,000,123 ms the
     * timestamp macro becomes 1700000000.
     */
    private void reportClickUrl() {
        String click_url = mFloorSite.getAttr().getClick_url();
        // The user agent falls back from the WebView default, to the system http.agent property,
        // to an empty string; each found value gets the same suffix.
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(NofBaseInfo.gContext) + "; JXTW";
        } catch (Exception e) {
            try {
                ua = System.getProperty("http.agent") + "; JXTW";
            } catch (Exception e2) {

            }
        }
        // Fill the click URL macros: timestamp in seconds, user agent and conversion id
        click_url = click_url.replace("__TS__", String.valueOf(System.currentTimeMillis() / 1000)).replace("__UA__", ua).replace("__CONV__", UUID.randomUUID().toString());
        NofHttpUtils.getInstance()
                .postV2()
                .url(click_url)
                .build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int requestType, String data) {

                    }

                    @Override
                    public void onSucceed(String data, String requestUrl, NofHttpRequest request) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity; the countdown view only reaches this branch
        // after onFinish has attached the listener.
        if (v == mTextViewCountDown) {
            FloorAdvEventHandle.eventOnClose();
            // The player is stopped and released only while it is playing; the activity finishes
            // in either case.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            finish();
        } else if (v == mButtonPlay) {
            if (mFloorSite != null) {
                reportClickUrl();
                // Monitor type "1" takes the download path, which needs WRITE_EXTERNAL_STORAGE
                // already granted; without it only an event is sent and no permission is requested
                // here. Any other value opens the check URL with ACTION_VIEW.
                if ("1".equals(mFloorSite.getAttr().getMonitor_type())) {
                    if (ContextCompat.checkSelfPermission(FloorAdvShowVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        FloorAdvEventHandle.eventOnDownloadNoPermission();
                    } else {
                        downloadApk();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mFloorSite.getAttr().getCheck_url());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        } else if (v == mTextViewFeedback) {
            if (mIsFeedback) {
                Toast.makeText(this, "你已成功提交反馈，请勿重复提交噢！", Toast.LENGTH_SHORT).show();
            } else {
                // Returns without showing a dialog when one with this tag is already visible, so
                // taps cannot stack copies.
                Fragment fragment = getFragmentManager().findFragmentByTag("FloorAdvFeedbackDialog");
                if (fragment != null && fragment.isVisible()) {
                    return;
                }
                mFloorAdvFeedbackDialog = new FloorAdvFeedbackDialog();
                mFloorAdvFeedbackDialog.setFeedbackResultListener(new InnerIFeedbackResultListener());
                mFloorAdvFeedbackDialog.show(getFragmentManager(), "FloorAdvFeedbackDialog");
            }
        }

    }

    /**
     * Used by both dialogs; onReportOther opens the second dialog with a new instance of this
     * class, so a report from either dialog ends in requestFeedback.
     */
    private class InnerIFeedbackResultListener implements IFeedbackResultListener {

        @Override
        public void onReport(int index, String content) {
            requestFeedback(index, content);
        }

        @Override
        public void onReportOther() {
            Fragment fragment = getFragmentManager().findFragmentByTag("FloorAdvFeedbackOtherDialog");
            if (fragment != null && fragment.isVisible()) {
                return;
            }
            mFloorAdvFeedbackOtherDialog = new FloorAdvFeedbackOtherDialog();
            mFloorAdvFeedbackOtherDialog.setIFeedbackResultListener(new InnerIFeedbackResultListener());
            mFloorAdvFeedbackOtherDialog.show(getFragmentManager(), "FloorAdvFeedbackOtherDialog");
        }
    }

    /**
     * Site details come from FloorAdvEventHandle, not from mFloorSite. A null site returns quietly
     * before any loading dialog appears. feedback_type is sent as a decimal string, for example 3
     * becomes "3".
     */
    private void requestFeedback(int feedback_type, String feedback_content) {
        AdConfig.Data.Site site = FloorAdvEventHandle.eventOnGetFloorSiteInfo();
        if (site == null) {
            return;
        }
        ShLoadingDialog.showDialogForLoading(this);
        NofHttpUtils.getInstance()
                .postV2()
                .url("https://sdklog.example/v2022/own_ad_feedback_log")
                .setEncrypt(true)
                .addParams("ad_appid", site.getAd_appid())
                .addParams("ad_type", site.getAd_type())
                .addParams("video_type", site.getVideo_type())
                .addParams("video_site_id", site.getSite_id())
                .addParams("ad_life_id", mAdLifeId)
                .addParams("feedback_type", feedback_type + "")
                .addParams("content", feedback_content)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int requestType, String data, String requestUrl, final String extra) {
                        // On error only the loading dialog closes; mIsFeedback stays false, so the
                        // user can submit again.
                        ShLoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    protected void onNext(BaseDataV2 response) {
                        ShLoadingDialog.cancelDialogForLoading();
                        // On success the feedback is marked as submitted, the server message is
                        // shown, and whichever feedback dialogs are visible are dismissed.
                        if (response.getErrorCode() == 0) {
                            mIsFeedback = true;
                            Toast.makeText(FloorAdvShowVideoActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            if (mFloorAdvFeedbackDialog != null && mFloorAdvFeedbackDialog.isVisible()) {
                                mFloorAdvFeedbackDialog.dismiss();
                            }
                            if (mFloorAdvFeedbackOtherDialog != null && mFloorAdvFeedbackOtherDialog.isVisible()) {
                                mFloorAdvFeedbackOtherDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Hands the check URL to the download service as the task id, with task type "2".
     */
    private void downloadApk() {
        Intent intent = new Intent(FloorAdvShowVideoActivity.this, NofDownLoadService.class);
        intent.putExtra("downloadTaskId", mFloorSite.getAttr().getCheck_url());
        intent.putExtra("downloadTaskType", "2");
        startService(intent);
    }

    // The back key is swallowed; the ad can only be closed via the countdown view
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
