package com.alnolix.util.stat;

import com.alnolix.util.OegwDateUtils;

import java.util.Date;
import java.util.EnumMap;

import javax.management.JMException;

/**
 * IterationStatistics class is designated to hold statictics of current Iteration. At the end of Iteration you should provide Total Istatistics in
 * order to write iteration to total statistics. (see incTotalIterationTime)
 * 
 *         <b>not thread-safe!</b>
 * 
 */

public class IterationStatistics {
    /**
     * Returned by getTime and get for types that were never measured or added.
     */
    private static final long UNDEFINED = 0;

    public static enum TYPE {
        DURATION, IDLE, WEB, CONVERTER, PARSER, ISTP, DB, OEGW
    };

    public static enum DATA {
        COMPRESSED_SENT, COMPRESSED_RECEIVED, ISTP_SENT, ISTP_RECEIVED, GET_SENT, GET_RECEIVED, POST_SENT, POST_RECEIVED, FRMW_SENT, FRMW_RECEIVED
    };

    private EnumMap<DATA, Long> data = new EnumMap<DATA, Long>(DATA.class);
    private EnumMap<TYPE, Long> time = new EnumMap<TYPE, Long>(TYPE.class);
    private TotalStatistics tStat;
    private EnumMap<TYPE, Long> start = new EnumMap<TYPE, Long>(TYPE.class);

    public IterationStatistics(TotalStatistics tStat) {
        this.tStat = tStat;
    }

    /**
     * There is no way to know number of bytes received from server as it is uncompressed and
     * passed to servlet container in one chunk.
     * 
     * @return compression ratio defined as
     * 
     *         ISTP_request_size + ISTP_response_size data transmitted through the string COMPRESSED_request_size + COMPRESSED_response_size;
     * 
     */
    public double getCompression() {

        // Ratio of ISTP bytes to compressed bytes, e.g. (3000 + 1000) / (800 + 200) = 4.0. Returns
        // 0 if any of the four counters was never added.
        Long istpSent = data.get(DATA.ISTP_SENT);
        Long istpReceived = data.get(DATA.ISTP_RECEIVED);
        Long comprSent = data.get(DATA.COMPRESSED_SENT);
        Long comprReceived = data.get(DATA.COMPRESSED_RECEIVED);

        if ((istpSent == null) || (istpReceived == null) || (comprSent == null) || (comprReceived == null)) {
            return 0;
        }

        // This is double division, so a zero compressed total yields Infinity, or NaN when the
        // ISTP total is also zero, rather than an exception.
        return (istpSent + istpReceived) / (double) (comprSent + comprReceived);
    }

    /**
     * @return bytes received over HTTP in compressed form ( GZip ), if something goes wrong (null ?) 0 is returned
     * 
     */
    public long getCompressedData() {
        Long sent = data.get(DATA.COMPRESSED_SENT);
        Long received = data.get(DATA.COMPRESSED_RECEIVED);
        if ((sent == null) || (received == null)) {
            return 0;
        }
        return sent + received;
    }

    /**
     * Return time in requested part/services/activities of Iteration.
     * 
     * @param type
     *            - time type for which time should be returned
     * @return time in milliseconds
     */
    public long getTime(TYPE type) {
        // Missing types read as 0 rather than null, so sums over iterations stay valid.
        if (time.containsKey(type)) {
            return time.get(type);
        }
        return UNDEFINED;
    }

    /**
     * Returns weight of ISTP data received/sent over HTTP, in bytes
     * 
     * @return uncompressed ISTP messages weight if both values ISTP_RECEIVED and ISTP_SENT are filled otherwise returns 0
     */
    public long getIstpData() {
        Long sent = data.get(DATA.ISTP_SENT);
        Long received = data.get(DATA.ISTP_RECEIVED);
        if ((sent == null) || (received == null)) {
            return 0;
        }
        return sent + received;
    }

    /**
     * Returns Date object when iteration was started
     * 
     * @return iteration start date
     */
    public Date getIterationStart() {
        // Only meaningful after start(DURATION).
        return OegwDateUtils.getTimeGMT(start.get(TYPE.DURATION));
    }

    /**
     * Starts counting time for spefied element (DURATION) starts counting duration of iteration otherwise stars counting time for given TYPE.
     * 
     * 
     * @param type
     *            - time type for which time measurement should be started.
     * 
     * 
     */
    public void start(TYPE type) {
        // Overwrites any earlier start of this type, so stop measures from the latest one.
        start.put(type, System.currentTimeMillis());
    }

    /**
     * Stops counting time for specified element. If element type is DURATION then total iteration time also is calculated and total statistics is updated
     * 
     * 
     * @param type
     *            - time type for which time measures should be stopped.
     * @throws JMException
     * 
     */
    public void stop(TYPE type) throws JMException {

        // Without a recorded start, the previous time for this type is kept.
        if (start.get(type) != null) {
            time.put(type, System.currentTimeMillis() - start.get(type));
        }

        // Each stop(DURATION) pushes this iteration into the totals, so calling it twice counts
        // the iteration twice.
        if (type == TYPE.DURATION) {
            tStat.setMaxIterationTime(time.get(TYPE.DURATION));
            tStat.incTotalIterationTime(time.get(TYPE.DURATION));
            tStat.incrProcessedRequests();
        }
    }

    /**
     * @param d
     *            DATA type for which weight should be returned
     * @return data weight in bytes of requested DATA type
     */
    public long get(DATA d) {
        if (data.containsKey(d)) {
            return data.get(d);
        }
        return UNDEFINED;
    }

    /**
     * Adds value of transfered data for specified DATA to given value of internal storage
     * 
     * @param d
     *            - DATA item which have to be increased (for example COMPRESSED_SENT)
     * @param size
     *            - weight of increasing data in bytes
     */
    public void add(DATA d, long size) {
        // Values accumulate: two adds of 100 to ISTP_SENT give 200.
        if (data.containsKey(d)) {
            data.put(d, data.get(d) + size);
        } else {
            data.put(d, size);
        }
    }

    /**
     * returns all important parameters of iteration.
     * 
     * @return String representation of iteration data
     */
    @Override
    public String toString() {
        // Times that were never measured print as "null", while incomplete byte totals print 0.
        return "T: " + time.get(TYPE.DURATION) + ", T(ISTP): " + time.get(TYPE.ISTP) + ", T(Web): " + time.get(TYPE.WEB) + ", T(Conv): "
                + time.get(TYPE.CONVERTER) + ", T(DB): " + time.get(TYPE.DB) + ", T(Parser): " + time.get(TYPE.PARSER) + ", Received: "
                + getIstpData() + ", Compressed: " + getCompressedData();
    }

}
