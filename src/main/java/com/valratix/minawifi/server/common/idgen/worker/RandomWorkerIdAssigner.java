/*
 * Hands out a random worker id for the id generator, without any coordination between machines.
 */
package com.valratix.minawifi.server.common.idgen.worker;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 随机分配机器id（1到1023）
 */
@Service
public class RandomWorkerIdAssigner implements WorkerIdAssigner {

    private static final Logger LOGGER = LoggerFactory.getLogger(RandomWorkerIdAssigner.class);

    @Override
    public long assignWorkerId() {
        // The upper bound is exclusive, so the result always lies in 1 to 1023.
        return RandomUtils.nextInt(1, 1024);
    }
}
