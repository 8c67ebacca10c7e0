/*
 * Receives fetched version info, or an error message when loading fails.
 */
package com.torrodor.game.update;

/**
 * <p>
 * Description：版本信息获取接口
 */

//提供版本信息获取
public interface VersionListener {
    void loadVersionError(String err);

    void setVersionInfo(String version, String remark, int all);
}
