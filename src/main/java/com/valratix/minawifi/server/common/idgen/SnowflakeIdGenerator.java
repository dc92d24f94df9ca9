/*
 * Generates 64-bit time-ordered IDs and turns them back into a digit string. Each ID packs the
 * milliseconds since EPOCH, the worker id from WorkerIdAssigner and a per-millisecond sequence.
 * getId is synchronized because lastTimestamp and sequence carry over between calls. getStrId
 * chains getId and parseId behind a caller-given prefix.
 */
package com.valratix.minawifi.server.common.idgen;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

import com.valratix.minawifi.server.common.idgen.exception.IdGenerateException;
import com.valratix.minawifi.server.common.idgen.worker.WorkerIdAssigner;

/**
 * 雪花算法ID生成器：41位毫秒时间、10位机器id、12位序列号
 */
@Service
public class SnowflakeIdGenerator implements IdGenerator {

    private static final Logger LOGGER = LoggerFactory.getLogger(SnowflakeIdGenerator.class);

    /** 起始时间 2020-01-01 00:00:00 UTC **/
    public static final long EPOCH = 1577836800000L;

    private static final int WORKER_ID_BITS = 10;

    private static final int SEQUENCE_BITS = 12;

    private static final long MAX_WORKER_ID = (1L << WORKER_ID_BITS) - 1;

    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private static final DateTimeFormatter TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").withZone(ZoneId.systemDefault());

    private final long workerId;

    private long lastTimestamp = -1L;

    private long sequence = 0L;

    @Autowired
    public SnowflakeIdGenerator(WorkerIdAssigner workerIdAssigner) {
        this.workerId = workerIdAssigner.assignWorkerId();
        Assert.isTrue(workerId >= 0 && workerId <= MAX_WORKER_ID, "机器id超出范围");
        LOGGER.info("ID生成器的机器id为{}", workerId);
    }

    @Override
    public synchronized Long getId() throws IdGenerateException {
        long timestamp = System.currentTimeMillis();
        // A clock that moved backwards could repeat earlier IDs, so generation fails instead of
        // waiting.
        if (timestamp < lastTimestamp) {
            throw new IdGenerateException("时钟回拨了" + (lastTimestamp - timestamp) + "毫秒，无法生成ID");
        }
        if (timestamp == lastTimestamp) {
            // Masking with MAX_SEQUENCE (4095) wraps the counter: after 4095 comes 4096 & 4095 =
            // 0, which marks this millisecond as used up.
            sequence = (sequence + 1) & MAX_SEQUENCE;
            if (sequence == 0) {
                // 同一毫秒内序列号用完，等待下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            // A new millisecond restarts the sequence at 0.
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Time fills the top bits (shifted by 22), so an ID from a later millisecond is larger
        // than any from an earlier one. For example, 1 ms after EPOCH with worker 5 and sequence 3
        // gives 4194304 + 20480 + 3 = 4214787.
        return ((timestamp - EPOCH) << (WORKER_ID_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }

    @Override
    public String parseId(long id) {
        long time = (id >>> (WORKER_ID_BITS + SEQUENCE_BITS)) + EPOCH;
        long worker = (id >>> SEQUENCE_BITS) & MAX_WORKER_ID;
        long seq = id & MAX_SEQUENCE;
        // The result is 17 timestamp digits in the system time zone, then the worker and the
        // sequence, each padded to four digits. Values up to 1023 and 4095 fit in those four
        // digits.
        return TIME_FORMATTER.format(Instant.ofEpochMilli(time)) + String.format("%04d%04d", worker, seq);
    }

    @Override
    public String getStrId(String strId) throws IdGenerateException {
        return strId + parseId(getId());
    }
}
