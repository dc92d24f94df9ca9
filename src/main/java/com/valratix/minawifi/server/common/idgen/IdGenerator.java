package com.valratix.minawifi.server.common.idgen;

import com.valratix.minawifi.server.common.idgen.exception.IdGenerateException;

/**
 * ID生成器
 */
public interface IdGenerator {
    /**
     * 获取ID
     *
     * @return
     * @throws IdGenerateException
     */
    Long getId() throws IdGenerateException;

    /**
     * 根据ID 转换为字符串类型的ID
     *
     * @param id
     * @return String
     */
    String parseId(long id);

    /**
     * 获取字符串类型id
     *
     * @return
     * @throws IdGenerateException
     */
    String getStrId(String strId) throws IdGenerateException;
}
