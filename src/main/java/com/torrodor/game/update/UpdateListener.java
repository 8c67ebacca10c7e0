/*
 * Receives update progress as the total item count and the number finished.
 */
package com.torrodor.game.update;

/**
 * <p>
 * Description：更新版本接口
 */

//返回所有要更新的数量、完成的数量
public interface UpdateListener {
    void setUpdateInfo(int count, int now);
}
