/*
 * Runtime exception whose message is built from a pattern and arguments using
 * java.text.MessageFormat. Both constructors format the message before passing it to
 * RuntimeException, and the second also keeps a cause.
 */
package com.melnelor.bdf.base.common.exception;

import java.text.MessageFormat;

/**
 * 业务异常，消息按 {@link MessageFormat} 的方式格式化（{0}、{1}…）。
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = -3176327813627365142L;

    public BusinessException(String messagePattern, Object... args) {
        super(format(messagePattern, args));
    }

    public BusinessException(Throwable cause, String messagePattern, Object... args) {
        super(format(messagePattern, args), cause);
    }

    private static String format(String messagePattern, Object... args) {
        // With no arguments the pattern is returned unchanged, so braces and single quotes stay
        // literal. With arguments, MessageFormat treats a single quote as an escape, so "it's {0}"
        // loses its apostrophe.
        if (args == null || args.length == 0) {
            return messagePattern;
        }
        return MessageFormat.format(messagePattern, args);
    }
}
