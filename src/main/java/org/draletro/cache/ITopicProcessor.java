package org.draletro.cache;

/**
 * Default processor that ignores every message; subclasses override process.
 */
public class ITopicProcessor {
	
	/**
	 * process cached topic messages...
	 * @param msg
	 */
	public void process(String msg){
		
	}		
}
