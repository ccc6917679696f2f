/*
 * Base class for controllers that returns every response as a JSON string wrapping a Result built
 * from a success flag, a message and data. All success variants end in toJson, except
 * successWithDateFormat, which serializes with its own date format. The BusinessException handler
 * turns that exception into a failed Result that carries the exception message. Subclasses
 * therefore return Strings and can let business errors propagate out of their handlers.
 */
package com.melnelor.bdf.framework.core.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.result.Result;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 控制器基类：把返回数据包装为 {@link Result} 的 JSON 文本，并把业务异常转为失败的结果。
 */
public abstract class BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseController.class);

    protected String success() {
        return success(null);
    }

    protected String success(Object data) {
        // A success result has a null message. Because toJson writes null values, the message key
        // still appears in the JSON.
        return toJson(new Result(true, null, data));
    }

    /**
     * @param data                 数据
     * @param directCopyStringData 为 true 时 data 已是 JSON 文本，原样放入结果
     */
    protected String success(Object data, boolean directCopyStringData) {
        if (directCopyStringData && data instanceof String) {
            // The text is parsed first, so it is embedded as structured JSON and not as a quoted
            // string: "{\"a\":1}" becomes the object {"a":1} inside data.
            return success(JSON.parse((String) data));
        }
        return success(data);
    }

    /**
     * @param retrieveProperties 为 null 时返回全部属性；为空时不返回数据；否则任意层级只返回列出的属性
     */
    protected String success(Object data, List<String> retrieveProperties) {
        if (retrieveProperties == null) {
            return success(data);
        }
        if (retrieveProperties.isEmpty()) {
            return success();
        }
        // SimplePropertyPreFilter is built without a class, so it keeps only the listed names on
        // objects at every nesting level, not just the top level.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(retrieveProperties.toArray(new String[0]));
        // The data is serialized with the filter and parsed back, so success wraps only the
        // filtered tree. With circular reference detection off, repeated objects are written in
        // full and not as $ref references.
        return success(JSON.parse(JSON.toJSONString(data, filter, SerializerFeature.DisableCircularReferenceDetect)));
    }

    protected String successWithDateFormat(Object data, String dateFormat) {
        // Unlike toJson, this applies dateFormat to every date in the result. Null values are
        // still written.
        return JSON.toJSONStringWithDateFormat(new Result(true, null, data), dateFormat,
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    @ExceptionHandler(BusinessException.class)
    @ResponseBody
    public String handleBusinessException(BusinessException e) {
        // Only the message is logged, at warn level and without a stack trace.
        LOGGER.warn(e.getMessage());
        return toJson(new Result(false, e.getMessage(), null));
    }

    private String toJson(Result result) {
        // WriteMapNullValue keeps null fields such as message or data in the output instead of
        // dropping them.
        return JSON.toJSONString(result, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }
}
