package com.zalrelia.collection.cache;

import com.zalrelia.SimpleTag;
import com.zalrelia.collection.CacheKey;
import com.zalrelia.message.Message2;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keyed messages of a packet gateway, kept in memory while it runs: the messages it transmitted,
 * by request index, and those waiting to be paired with their reports, by correlation id. An entry
 * lives for the time given when it is put, else for the timeout of the index config (seconds; 0
 * keeps it). remove takes an entry out of the cache and reports whether it was there; the entry
 * stays readable by the get that follows, once, so a caller tests and then takes it.
 */
public class MessageCache
{
	private String name ;
	private File directory ;
	private long timeout ;
	private boolean running ;
	private Hashtable entries = new Hashtable() ;
	private Hashtable removed = new Hashtable() ;

	/**
	 * A cached message and the time it expires, 0 for never.
	 */
	private static class Entry {
		Message2 message ;
		long deadline ;
	}

	public static MessageCache open(File directory,SimpleTag index) {
		MessageCache cache ;
		cache = new MessageCache() ;
		cache.directory = directory ;
		cache.timeout = index.getLong("\\.timeout",0L) * 1000L ;
		return(cache) ;
	}

	public void setName(String name) {
		this.name = name ;
	}

	public boolean start() {
		running = true ;
		return(true) ;
	}

	public void stop() {
		running = false ;
		entries.clear() ;
		removed.clear() ;
	}

	public boolean isRunning() {
		return(running) ;
	}

	public boolean put(CacheKey key,Message2 m) {
		return(put(key,m,0L)) ;
	}

	/**
	 * A time to live of 0 takes the index timeout.
	 */
	public synchronized boolean put(CacheKey key,Message2 m,long ttl) {
		Entry entry ;
		expire() ;
		entry = new Entry() ;
		entry.message = m ;
		if(ttl <= 0L) {
			ttl = timeout ;
		}
		entry.deadline = (ttl > 0L)?(System.currentTimeMillis() + ttl):(0L) ;
		entries.put(key,entry) ;
		removed.remove(key) ;
		return(true) ;
	}

	/**
	 * The message of the key, or the one the last remove of the key took out; null if none.
	 */
	public synchronized Object get(CacheKey key) {
		Entry entry ;
		expire() ;
		entry = (Entry)(entries.get(key)) ;
		if(entry == null) {
			entry = (Entry)(removed.remove(key)) ;
		}
		return((entry != null)?(entry.message):(null)) ;
	}

	public synchronized boolean remove(CacheKey key) {
		Entry entry ;
		expire() ;
		entry = (Entry)(entries.remove(key)) ;
		if(entry == null) {
			return(false) ;
		}
		removed.put(key,entry) ;
		return(true) ;
	}

	/**
	 * The key whose value is the id, or null.
	 */
	public synchronized CacheKey findKey(long id) {
		Enumeration enumeration ;
		Object key ;
		enumeration = entries.keys() ;
		while(enumeration.hasMoreElements()) {
			key = enumeration.nextElement() ;
			if((((CacheKey)key).getValue() instanceof Number) && (((Number)(((CacheKey)key).getValue())).longValue() == id)) {
				return((CacheKey)key) ;
			}
		}
		return(null) ;
	}

	private void expire() {
		expire(entries) ;
		expire(removed) ;
	}

	private static void expire(Hashtable table) {
		Enumeration enumeration ;
		Object key ;
		long deadline ;
		enumeration = table.keys() ;
		while(enumeration.hasMoreElements()) {
			key = enumeration.nextElement() ;
			deadline = ((Entry)(table.get(key))).deadline ;
			if((deadline > 0L) && (deadline <= System.currentTimeMillis())) {
				table.remove(key) ;
			}
		}
	}

	public synchronized void dump(String title,PrintWriter pw) {
		Enumeration enumeration ;
		Object key ;
		expire() ;
		pw.println(title + "(" + name + ") : " + entries.size() + " entries in " + directory + " !") ;
		enumeration = entries.keys() ;
		while(enumeration.hasMoreElements()) {
			key = enumeration.nextElement() ;
			pw.println("\t" + key + " = message(" + ((Entry)(entries.get(key))).message.getId() + ")") ;
		}
	}
}
