/*
 * Holds process-wide counters, running totals and peaks for sessions, requests, connections and
 * oegw, web and db timings, kept in atomic fields so callers on different threads can update them
 * without their own locking. The timing incr methods add a delta to a total and pass the same
 * delta to the matching max setter. incrConnections feeds the new connection count into the
 * concurrent-clients peak. Each max setter checks a new peak against a configurable threshold and,
 * when the peak reaches it, hands a JMX Notification to the ModelMBean given through
 * setModelMBean. The getAvg methods compute ceiling-rounded averages from the totals and counters
 * on each call.
 */
package com.alnolix.util.stat;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.JMException;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBean;

/**
 * This class collects some total statistics to be sent to JMX mbean 
 */
public class TotalStatistics {

	
	/**
	 * Current number of open connections, raised by incrConnections and lowered by
	 * decrConnections; only a raise is checked against the recorded peak.
	 */
	private AtomicInteger activeConnections = new AtomicInteger(0);
	/**
	 * Set when the instance is built, so getUptime returns milliseconds since construction; the
	 * shared instance is built when the class loads.
	 */
	private long startTime = System.currentTimeMillis();
	private AtomicLong processedSessions = new AtomicLong(0);
	private AtomicLong processedRequests = new AtomicLong(0);
	/**
	 * The peaks only move up through their setters, and no method here resets them.
	 */
	private AtomicInteger maxSimultaneouslyClients = new AtomicInteger(0);
	private AtomicLong maxIterationTime = new AtomicLong(0);
	private AtomicLong maxSessionTime = new AtomicLong(0);
	private AtomicLong totalIterationTime = new AtomicLong(0);
	private AtomicLong totalSessionTime = new AtomicLong(0);
	private AtomicLong totalOegwTime = new AtomicLong(0);
	private AtomicLong totalWebTime = new AtomicLong(0);
	private AtomicLong totalDbTime = new AtomicLong(0);
	/**
	 * Thresholds are compared with >= against a new peak; changing one affects only later calls
	 * and sends nothing for peaks already stored.
	 */
	private int maxConcurrentConnectionsThreshold = 50;
	private long maxSessionTimeThreshold = 2000;
	private long maxIterationTimeThreshold = 500;
	private long maxOegwTimeThreshold = 500;
	private AtomicLong maxOegwTime = new AtomicLong(0);
	private long maxWebTimeThreshold = 500;
	private AtomicLong maxWebTime = new AtomicLong(0);
	private long maxDbTimeThreshold = 500;
	private AtomicLong maxDbTime = new AtomicLong(0);
	private AtomicLong receivedDatas = new AtomicLong(0);
	private AtomicLong sentDatas = new AtomicLong(0);
	private AtomicLong failedSessions = new AtomicLong(0);
	/**
	 * Stays null until setModelMBean is called, and until then sendNotification skips every
	 * notification.
	 */
	private ModelMBean modelMBean; 
	
	public long getUptime(){
		return System.currentTimeMillis() - startTime;
	}
	
	
	public long getProcessedSessions() {
		return processedSessions.get();
	}
	public void incrProcessedSessions() {
		this.processedSessions.incrementAndGet();
	}
	
	public long getFailedSessions() {
		return failedSessions.get();
	}
	public void incrFailedSessions() {
		this.failedSessions.incrementAndGet();
	}

	public synchronized int getMaxSimultaneouslyClients() {
		return maxSimultaneouslyClients.get();
	}
	/**
	 * Stores i only when it is strictly greater than the stored peak. With the threshold at 50 and
	 * a peak of 49, i = 50 notifies and stores 50; a later 50 does nothing, and 51 notifies again.
	 * The set comes after the notification, so if ObjectName or the ModelMBean throws, the old
	 * peak stays and the next equal value notifies again.
	 */
	public synchronized void setMaxSimultaneouslyClients(int i) throws JMException {

		if (i > maxSimultaneouslyClients.get()) {
			// notify
			if (i >= maxConcurrentConnectionsThreshold){
				Object source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.counter.threshold", source, 0,
	    				System.currentTimeMillis(), "threshold of concurrent connections reached");
	    		sendNotification(notif);
			}
			maxSimultaneouslyClients.set(i);			
		}
	}
	
	public synchronized long getMaxIterationTime() {
		return maxIterationTime.get();
	}
	public synchronized long getTotalIterationTime() {
		return totalIterationTime.get();
	}
	/**
	 * Adds to the total only; the peak and its notification go through setMaxIterationTime, which
	 * callers invoke separately.
	 */
	public synchronized void incTotalIterationTime(long delta){
		this.totalIterationTime.addAndGet(delta);
	}
	/**
	 * Divides by processedRequests, so each iteration must both add its time and call
	 * incrProcessedRequests. A total of 1001 over 4 requests gives 250.25, rounded up to 251; with
	 * no requests the result is 0.
	 */
	public double getAvgIterationTime(){
		double avg = 0;
		long tot = getProcessedRequests();
		if (tot != 0) avg = Math.ceil((double)getTotalIterationTime()/ tot );
		return avg;
	}

	public synchronized long getMaxSessionTime() {
		return maxSessionTime.get();
	}
	public synchronized void setMaxSessionTime(long i) throws JMException {
		if (i > maxSessionTime.get() ) {
			if (i >= maxSessionTimeThreshold){
				Object source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.counter.threshold", source, 0,
	    				System.currentTimeMillis(), "threshold of session time reached");
	    		sendNotification(notif);
			}
			maxSessionTime.set(i);
		}
	}
	public long getTotalSessionTime() {
		return totalSessionTime.get();
	}
	public void incTotalSessionTime(long delta) {
		this.totalSessionTime.addAndGet(delta);
	}
	/**
	 * Averages over sessions that did not fail: a total of 9000 with 10 processed and 2 failed
	 * gives ceil(9000 / 8) = 1125. Returns 0 when nothing was processed or when processed equals
	 * failed.
	 */
	public double getAvgSessionTime(){
		double avg = 0;
		long error = getFailedSessions();
		long tot = getTotalSessionTime();
		long processed = getProcessedSessions();
		if (processed != 0) if (processed - error != 0) avg = Math.ceil((double)tot/ (processed - error)  );
		return avg;
	}

	/**
	 * Here the divisor adds failed sessions to processed ones: a db total of 1000 with 3 processed
	 * and 1 failed gives ceil(1000 / 4) = 250. Returns 0 while processedSessions is 0, even if
	 * failures were counted; the oegw and web averages below follow the same rule.
	 */
	public double getAvgDbTime(){
		double avg = 0;
		long error = getFailedSessions();
		long tot = getTotalDbTime();
		long processed = getProcessedSessions();
		if (processed != 0)  if (processed+error != 0) avg = Math.ceil((double)tot / (processed+error) );
		return avg;
	}
	public double getAvgOegwTime(){
		double avg = 0;
		long error = getFailedSessions();
		long tot = getTotalOegwTime();
		long processed = getProcessedSessions();
		if (processed != 0) if (processed+error != 0) avg = Math.ceil((double)tot/ (processed+error) );
		return avg;

	}
	public double getAvgWebTime(){
		double avg = 0;
		long error = getFailedSessions();
		long tot = getTotalWebTime();
		long processed = getProcessedSessions();
		if (processed != 0) if (processed+error != 0) avg = Math.ceil((double)tot/ (processed+error));
		return avg;
	}

	
	public long getProcessedRequests() {
		return processedRequests.get();
	}
	public void incrProcessedRequests() {
		this.processedRequests.incrementAndGet();
	}
	
	public int getActiveConnections() {
		return activeConnections.get();
	}
	/**
	 * Holds the instance lock across the increment and the peak check, so concurrent connects
	 * reach the peak check one at a time; the nested call re-enters the same monitor. If the
	 * notification throws, the count has already been raised.
	 */
	public synchronized void incrConnections() throws JMException {
		 int i = this.activeConnections.incrementAndGet();
		 setMaxSimultaneouslyClients(i);
	}
	public synchronized void decrConnections() {
		this.activeConnections.decrementAndGet();
    }

	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static TotalStatistics instance = new TotalStatistics();
	public static TotalStatistics getInstance() {
		return instance;
	}
	public long getTotalDbTime() {
		return totalDbTime.get();
	}
	/**
	 * delta is one interaction's duration: it is added to the total before it is offered as a
	 * peak, so if setMaxDbTime throws, the total keeps it and the peak does not. The oegw and web
	 * methods use the same order.
	 */
	public void incrTotalDbTime(long delta) throws JMException {
		this.totalDbTime.addAndGet(delta);
		setMaxDbTime(delta);
	}
	public long getTotalOegwTime() {
		return totalOegwTime.get();
	}
	public void incrTotalOegwTime(long delta) throws JMException {
		this.totalOegwTime.addAndGet(delta);
		setMaxOegwTime(delta);		
	}
	public long getTotalWebTime() {
		return totalWebTime.get();
	}
	public void incrTotalWebTime(long delta) throws JMException {
		this.totalWebTime.addAndGet(delta);
		setMaxWebTime(delta);
	}
	public int getMaxConcurrentConnectionsThreshold() {
		return maxConcurrentConnectionsThreshold;
	}
	public void setMaxConcurrentConnectionsThreshold(
			int maxConcurrentConnectionsThreshold) {
		this.maxConcurrentConnectionsThreshold = maxConcurrentConnectionsThreshold;
	}
	public long getMaxSessionTimeThreshold() {
		return maxSessionTimeThreshold;
	}
	public void setMaxSessionTimeThreshold(long maxSessionTimeThreshold) {
		this.maxSessionTimeThreshold = maxSessionTimeThreshold;
	}
	public long getMaxIterationTimeThreshold() {
		return maxIterationTimeThreshold;
	}
	public void setMaxIterationTimeThreshold(long maxIterationTimeThreshold) {
		this.maxIterationTimeThreshold = maxIterationTimeThreshold;
	}
	public long getMaxOegwTimeThreshold() {
		return maxOegwTimeThreshold;
	}
	public void setMaxOegwTimeThreshold(long maxOegwTimeThreshold) {
		this.maxOegwTimeThreshold = maxOegwTimeThreshold;
	}
	public synchronized long getMaxOegwTime() {
		return maxOegwTime.get();
	}
	/**
	 * Sends type jmx.monitor.gauge.high, while every other setter sends
	 * jmx.monitor.counter.threshold, which matters to listeners that filter by type.
	 */
	public synchronized void setMaxOegwTime(long t) throws JMException {
		if (t > maxOegwTime.get()) {
			if (t >= maxOegwTimeThreshold){
				Object source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.gauge.high", source, 0,
	    				System.currentTimeMillis(), "threshold of oegw-terminal interaction time reached");
	    		sendNotification(notif);
			}
			maxOegwTime.set(t);			
		}	
	}
	public long getMaxWebTimeThreshold() {
		return maxWebTimeThreshold;
	}
	public void setMaxWebTimeThreshold(long maxWebTimeThreshold) {
		this.maxWebTimeThreshold = maxWebTimeThreshold;
	}
	public synchronized long getMaxWebTime() {
		return maxWebTime.get();
	}
	public synchronized void setMaxWebTime(long t) throws JMException  {
		if (t > maxWebTime.get()) {
			if (t >= maxWebTimeThreshold){
				Object source = null;
				source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.counter.threshold", source, 0,
	    				System.currentTimeMillis(), "threshold of oegw-web interaction time reached");
	    		sendNotification(notif);
			}
			maxWebTime.set(t);			
		}
	}
	public long getMaxDbTimeThreshold() {
		return maxDbTimeThreshold;
	}
	public void setMaxDbTimeThreshold(long maxDbTimeThreshold) {
		this.maxDbTimeThreshold = maxDbTimeThreshold;
	}
	public synchronized long getMaxDbTime() {
		return maxDbTime.get();
	}
	public synchronized void setMaxDbTime(long t) throws JMException {
		if (t > maxDbTime.get()) {
			if (t >= maxDbTimeThreshold){
				Object source = null;
				source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.counter.threshold", source, 0,
	    				System.currentTimeMillis(), "threshold of oegw-db interaction time reached");
	    		sendNotification(notif);
			}
			maxDbTime.set(t);			
		}
	}


	public synchronized void setMaxIterationTime(long i) throws JMException {
		if (i > maxIterationTime.get() ) {
			if (i >= maxIterationTimeThreshold){
				Object source = null;
				source = new ObjectName("Incendo:name=Sessions");
	    		Notification notif = new Notification("jmx.monitor.counter.threshold", source, 0,
	    				System.currentTimeMillis(), "threshold of iteration time reached");
	    		sendNotification(notif);
			}
			maxIterationTime.set(i);			
		}
	}


	/**
	 * Average received amount per processed session, rounded up: 1000 over 3 sessions gives 334.
	 * Failed sessions are not subtracted here.
	 */
	public double getAvgReceivedDatas(){
		double avg = 0;
		long tot = getProcessedSessions();
		if (tot != 0)  avg = Math.ceil((double)receivedDatas.get() / tot );
		return avg;
	}
	public void incrReceivedDatas(long delta) {
		this.receivedDatas.addAndGet(delta);
	}
	public double getAvgSentDatas(){
		double avg = 0;
		long tot = getProcessedSessions();
		if (tot != 0)  avg = Math.ceil((double)sentDatas.get() / tot );
		return avg;
	}
	public void incrSentDatas(long delta) {
		this.sentDatas.addAndGet(delta);
	}
	
	
	public void setModelMBean(ModelMBean modelMBean){
		this.modelMBean = modelMBean;
	}
	
	/**
	 * ObjectName's MalformedObjectNameException and the exceptions ModelMBean.sendNotification
	 * declares are all JMExceptions, which is why the setters and the incr methods that reach them
	 * declare it.
	 */
	private void sendNotification(Notification notif) throws JMException {
		if (modelMBean != null)
			modelMBean.sendNotification(notif);
	}
	
}
