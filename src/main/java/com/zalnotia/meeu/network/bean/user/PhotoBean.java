package com.zalnotia.meeu.network.bean.user;

import java.io.Serializable;

public class PhotoBean implements Serializable {
	/**
	 * The action codes start at 1, so an int left at its default of 0 matches none of them.
	 */
	public static final int ACTION_UPDATE = 1;
	public static final int ACTION_DELETE = 2;
	public static final int ACTION_SET_HEAD = 3;

	public Long id;

	/**
	 * New photos start out valid unless this is cleared.
	 */
	public boolean isValid = true;  // 是否有效

	// pic image url (删除图片时不用提交)
	public Integer status;                                     // 图片审核状态1-数据库中的值 2-保存时的值

	public String originalImageUrl;                         // 网络中的原始照片 (删除图片时会用到)
	public String originalMaskImageUrl;                     // 网络中的原始贴纸照片

	public String proportionImageUrl;                       // 网络中的压缩照片
	public String proportionMaskImageUrl;                   // 网络中的压缩贴纸照片

	// 上传本地路径
	public String originalImageLocalUrl;                    // 本地的原始相册，原始相册和压缩相册都需要提交
	public String originalMaskImageLocalUrl;                // 本地的原始相册贴纸
	public String proportionImageLocalUrl;                  // 本地的压缩相册
	public String proportionMaskImageLocalUrl;              // 本地的压缩相册贴纸

	/**
	 * Primitive long, so an unset local id reads 0, not null.
	 */
	public long localId; // 本地id

	// 本地
	public int uploadStatus; // 0=未上传 1=数据正在转换本地路径 2=数据正在转换网络路径 3=完成
}
