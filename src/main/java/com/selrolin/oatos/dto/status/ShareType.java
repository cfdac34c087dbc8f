/*
 * String constants naming share kinds; each value equals its constant's name.
 */
package com.selrolin.oatos.dto.status;

public interface ShareType {

    /**
     * 预览分享
     */
    String Preview = "Preview";
    /**
     * 下载分享
     */
    String Download = "Download";
    /**
     * 上传分享
     */
    String Upload = "Upload";
}
