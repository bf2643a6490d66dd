package com.alnolix.util;

import java.util.List;

/**
 * The Interface SecureOperationListener.
 *
 * A SecureOperationListener is responsible for providing JCAT with permission to create
 * or modify a specific security element (like keys, cards or terminals) within JCAT.
 * The listener is consulted at the point when JCAT receives a request to update the
 * persistent store. It is the responsibility of the listener to decide if this operation
 * is valid, i.e. has a corresponding licence token etc.
 * During operations, updates are requested through a call to createOperation, passing the
 * type of operation, the entity to modify and its value. The value returned from this call
 * can be null or can be of meaning to the system. This object will subsequently be passed back
 * to various other callbacks in the interface. It is up to the listener to determine what this
 * object represents, perhaps a licence token.
 * beforeCommit is passed a list of operation objects returned from the preceding
 * createOperation calls. If beforeCommit returns successfully, the updates should be made
 * and afterCommit should be called. If beforeCommit fails with an exception, the updates
 * must not be applied and afterCommit should not be called.
 */
public interface SecureOperationListener
{
	/**
	 * Constant indicating a create operation.
	 */
	String OPERATION_CREATE = "CREATE";
	
	/**
	 * Constant indicating an update operation.
	 */
	String OPERATION_UPDATE = "UPDATE";
	
	/**
	 * Constant indicating a delete operation.
	 */
	String OPERATION_DELETE = "DELETE";

	/**
	 * Initialise the listener with the configuration properties.
	 *
	 * @param properties     The configuration properties
	 *
	 * @throws Exception     If an error occurs whilst initialising the listener
	 */
	void initialise ( ConfigProperties properties ) throws Exception;

	/**
	 * Closes this SecurityOperationListener and releases all resources associated with it.
	 */
	void close();

	/**
	 * Indicate to the SecurityOperationListener an operation is about to occur.
	 * 
	 * @param operation The operation to be performed
	 * @param entityClassName The JVM class name of the entity
	 * @param specifiedValue The special value in JCAT of the value been entered
	 * @return An object representing the operation.
	 * @throws Exception If the listener throws an exception
	 */
	Object createOperation ( String operation,
	                         String entityClassName,
	                         String specifiedValue ) throws Exception;
	                         
	/**
	 * Operations about to be performed on the persistent store. The implementation
	 * must perform any checks etc.
	 * 
	 * @param operation The operations to be performed or returned objects from createOperation
	 * @throws Exception If the listener requires the operations to be cancelled
	 */
	void beforeCommit ( List operation ) throws Exception; 

	/**
	 * The operations have now completed successfully.
	 * 
	 * @param operation The operations performed or returned objects from createOperation
	 * @throws Exception If the listener fails to handle the committed operations
	 */
	void afterCommit ( List operation ) throws Exception; 

}
