package com.valratix.minawifi.server.common.idgen.worker;

/**
 * 机器id生产器
 */
public interface WorkerIdAssigner {
    /**
     * 分配机器id
     *
     * @return assigned worker id
     */
    long assignWorkerId();
}
