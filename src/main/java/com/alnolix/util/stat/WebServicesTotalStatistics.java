/*
 * Counts web service requests (processed, failed, currently active, total time and a
 * concurrent-request figure) in atomic fields behind a lazily created singleton. Callers update
 * each counter on its own, and getAvgRequestTime derives the average from three of them on each
 * call.
 */
package com.alnolix.util.stat;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.modelmbean.ModelMBean;

/**
 * This class collects some total statistics to be sent to JMX mbean 
 *
 */
public class WebServicesTotalStatistics {
	private AtomicLong processedRequests = new AtomicLong(0);
	private AtomicLong failedRequests = new AtomicLong(0);
	private AtomicInteger maxConcurrentRequests = new AtomicInteger(0);
	private AtomicInteger activeRequests = new AtomicInteger(0);
	private AtomicLong totalRequestsTime = new AtomicLong(0);
	private ModelMBean modelMBean; 

	/**
	 * Null until the first getInstance call; the synchronized getter keeps two threads from each
	 * creating an instance.
	 */
	private static WebServicesTotalStatistics instance = null;

	private WebServicesTotalStatistics() { }

	public static synchronized WebServicesTotalStatistics getInstance() {
		if (instance == null) {
			instance = new WebServicesTotalStatistics();
		}
		
		return instance;
	}
	
	/**
	 * Averages over requests that did not fail: 4500 total with 5 processed and 2 failed gives
	 * ceil(4500 / 3) = 1500. Returns 0 when nothing was processed or when processed equals failed.
	 */
	public double getAvgRequestTime() {
		double avg = 0;
		long error = getFailedRequests();
		long tot = getTotalRequestsTime();
		long processed = getProcessedRequests();
		if (processed != 0 && (processed - error) != 0) 
			avg = Math.ceil((double)tot/ (processed - error));
		
		return avg;
	}
	
	public long getProcessedRequests() {
		return this.processedRequests.get();
	}
	public long getFailedRequests() {
		return this.failedRequests.get();
	}
	public long getMaxConcurrentRequests() {
		return this.maxConcurrentRequests.get();
	}
	public long getActiveRequests() {
		return this.activeRequests.get();
	}
	public long getTotalRequestsTime() {
		return this.totalRequestsTime.get();
	}
	
	public void incActiveRequests() {
		this.activeRequests.incrementAndGet();
	}
	public void decrActiveRequests() {
		this.activeRequests.decrementAndGet();
    }
	
	public void incFailedRequests() {
		this.failedRequests.incrementAndGet();
	}
	/**
	 * Overwrites unconditionally, so a lower count replaces a higher one, and activeRequests is
	 * not consulted, so the caller supplies the figure.
	 */
	public void setMaxConcurrentRequests(int count) {
		this.maxConcurrentRequests.set(count);
	}
	public void incProcessedRequests() {
		this.processedRequests.incrementAndGet();
	}
	
	public void incTotalRequestsTime(long delta) {
		this.totalRequestsTime.addAndGet(delta);
	}
	
	public void setModelMBean(ModelMBean modelMBean){
		this.modelMBean = modelMBean;
	}

}
