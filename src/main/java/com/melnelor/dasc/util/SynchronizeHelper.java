package com.melnelor.dasc.util;

/**
 * 向其他系统同步用户时使用的工具。
 */
public final class SynchronizeHelper {

    private SynchronizeHelper() {
    }

    /**
     * 同步给其他系统的密码：即保存的密码（"{MD5}" 加摘要，或 AES 密文）；没有时为 null。
     */
    public static String getPwdCode(String storedPwd) {
        return storedPwd;
    }
}
