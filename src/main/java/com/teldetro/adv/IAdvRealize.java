package com.teldetro.adv;

/**
 * 广告实现（ShAdvRealize、FloorAdvRealize）的接口，方法与 IAdvApi 相同
 */
public interface IAdvRealize extends IAdvApi {
}
