package com.alnolix.util.stat;

import com.alnolix.util.OegwDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;

/**
 * Collects session statistics.
 * 
 */
public class SessionStatistics {
    private TotalStatistics tStat;

    public enum TYPE {
        DURATION, AUTH, IDLE, DB
    };

    /**
     * Counted by addIteration only, independently of how many IterationStatistics are added.
     */
    private int iterations = 0;
    private int posts = 0;
    private int gets = 0;
    private EnumMap<TYPE, Long> time = new EnumMap<TYPE, Long>(TYPE.class);
    private EnumMap<TYPE, Long> start = new EnumMap<TYPE, Long>(TYPE.class);
    private ArrayList<IterationStatistics> rStat = new ArrayList<IterationStatistics>();
    private String serviceName = "none";

    /**
     * Creates Session statistics instance.
     * 
     * @param tStat
     *            - parent total statistics instance
     */
    public SessionStatistics(TotalStatistics tStat) {
        this.tStat = tStat;
    }

    /**
     * Returns Date and time when session was ended
     * 
     * @return Date and time when session was ended (start of the session plus its measured duration)
     */
    public Date getSessionEnd() {
        // Unboxes both values, so DURATION must have been started and stopped, or this throws
        // NullPointerException.
        return OegwDateUtils.getTimeGMT(start.get(TYPE.DURATION) + time.get(TYPE.DURATION));
    }

    /**
     * 
     * @return number of iterations processed during the session
     */
    public int getNumIterations() {
        return iterations;
    }

    /**
     * Starts counting time for specified event type. If type is DURATION - starts counting of total session time, in other case - event time type
     * 
     * @param type
     *            - TYPE of timing which should be started
     */
    public void start(TYPE type) {
        start.put(type, System.currentTimeMillis());
    }

    /**
     * Stops counting time for specified event type. If type is DURATION - stops counting of total session time. In this case total statistics is
     * also updated with session data
     * 
     * @param type
     *            - TYPE of timing which should be stopped
     */
    public void stop(TYPE type) {

        if (start.get(type) != null) {
            time.put(type, System.currentTimeMillis() - start.get(type));
        }

        // Every stop(DURATION) releases a connection and counts a session in the totals, even
        // without a matching start.
        if (type == TYPE.DURATION) {
            tStat.decrConnections();
            tStat.incrProcessedSessions();
        }
    }

    /**
     * Adds iteration statistics to the session statistics
     * 
     * @param r
     *            - statistics of iteration which should be added to session statistics
     */
    public void add(IterationStatistics r) {
        // Kept for the sums in getData, getIterationTime and getCompression. Adding the same
        // instance twice counts it twice.
        rStat.add(r);
    }

    /**
     * increases interation number to specify number of processed requests.
     */
    public void addIteration() {
        iterations++;
    }

    /**
     * Returns date and time of beginning of current session
     * 
     * @return date and time of begin of session
     */
    public Date getSessionBegin() {
        return OegwDateUtils.getTimeGMT(start.get(TYPE.DURATION));
    }

    /**
     * @param data
     *            data item which should be returned
     * 
     * @return weight of data item transfered during the session
     */
    public long getData(IterationStatistics.DATA data) {
        long result = 0;
        for (IterationStatistics is : rStat) {
            result += is.get(data);
        }
        return result;
    }

    /**
     * the method
     * 
     * @param type
     *            of sistatistics which should be returned.
     * @return amount of time spent by session
     */
    public long getSessionTime(TYPE type) {
        // Throws NullPointerException for a type that was never stopped, since null cannot unbox
        // to long.
        return time.get(type);
    }

    /**
     * Calulates and return time interval of iterations of session speciefied by TYPE attribute. This value is number of milliseconds.
     * 
     * @param time
     *            - type of timing which should be returned
     * @return number of milliseconds during which time event was counted.
     * 
     */
    public long getIterationTime(IterationStatistics.TYPE time) {

        long result = 0;
        for (IterationStatistics is : rStat) {
            result += is.getTime(time);
        }
        return result;
    }

    /**
     * @return ISTP time of all iterations scaled by 1000/1024 and divided by the session duration, or -1 if the duration is zero
     */
    public double getSpeed() {
        // 0.9765625 is 1000/1024, so 2048 ms of ISTP over a 1000 ms session gives 2.0. DURATION
        // must already be stopped.
        return ((time.get(TYPE.DURATION) != 0) ? ((getIterationTime(IterationStatistics.TYPE.ISTP) * (0.9765625)) / time.get(TYPE.DURATION)) : (-1));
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

        double compressed = 0;
        double actual = 0;
        // Iterations with an incomplete pair add 0 on that side, so only the compressed total
        // guards the division.
        for (IterationStatistics is : rStat) {
            compressed += is.getCompressedData();
            actual += is.getIstpData();
        }

        if (compressed == 0) {
            return 0;
        }

        // Rounded to 3 decimals, so 5000 / 1500 gives 3.333.
        return formatDouble((actual / compressed), 3);
    }

    /**
     * formats double by to given decimal point position
     * 
     * @param d
     *            double value which should be rounded
     * @param dz
     *            number of decimal places to keep
     * @return double rounder double value
     */
    private double formatDouble(double d, int dz) {
        // dz = 3 scales by 1000: round(3333.3) / 1000 = 3.333.
        double dd = Math.pow(10, dz);
        return Math.round(d * dd) / dd;

    }

    /**
     * 
     * @return number of iterations which was processed by GET method.
     */
    public int getMethodGets() {
        return gets;
    }

    /**
     * 
     * @return number of iterations which was processed by POST method.
     */
    public int getMethodPosts() {
        return posts;
    }

    /**
     * Increases number of specified method for session.
     * 
     * @param method
     *            - name of HTTP method
     */
    public void addMethod(String method) {

        // Exact, case-sensitive match, so "post" or null is rejected with
        // IllegalArgumentException.
        if ("POST".equals(method)) {
            posts++;
        } else {
            if ("GET".equals(method)) {
                gets++;
            } else {
                throw new IllegalArgumentException(method + " is not supported, only GET and POST methods supported");
            }
        }
    }

    /**
     * returns service name processed in the session
     * 
     * @return name of service or "none" if it is not set
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * sets the service name. Once a real service name is set, it can't be changed to another one.
     * 
     * @param srvName
     *            name of service
     * @throws ServiceNameChangedException
     *             if name of service differs from set before
     */
    public void setServiceName(String srvName) throws ServiceNameChangedException {
        // Null and the current name are ignored. "none" is replaced by anything, "system" by
        // anything but "none", and "cfgm" by anything but "none" or "system". A real name keeps
        // its first spelling, and only a different real name throws.
        if (srvName == null) {
            return;
        }
        if (srvName.equals(serviceName)) {
            return;
        }
        if (serviceName.equals("none")) {
            serviceName = srvName;
        } else if (serviceName.equals("system")) {
            if (srvName.equals("none") || srvName.equals("system")) {
                return;
            }
            serviceName = srvName;
        } else if (serviceName.equals("cfgm")) {
            if (srvName.equals("none") || srvName.equals("cfgm") || srvName.equals("system")) {
                return;
            }
            serviceName = srvName;
        } else {
            // For example, "Shop" followed by "SHOP" keeps "Shop", while a later "Bank" throws.
            if (!serviceName.equalsIgnoreCase(srvName)) {
                /*
                 * Service names differing only in case are accepted, and the special names "none", "system" and "cfgm" are ignored.
                 */

                if (srvName.equals("none") || srvName.equals("system") || srvName.equals("cfgm")) {

                } else {
                    throw new ServiceNameChangedException("ServiceName is changed during the session, was '" + serviceName + "', changed to '" + srvName
                            + "'");
                }
            }
        }

    }

}
