/*
 * Keeps a Hashtable plus an insertion-ordered list of its keys, exposed live by getKeys; the
 * synchronized put and remove update both together.
 */
package com.zalnera.android.download.extend;

import java.util.ArrayList;
import java.util.Hashtable;

public class SortedHashTable<K,V> extends Hashtable<K, V> {
	
	private ArrayList<K> keyList=new ArrayList<K>();
	
	public ArrayList<K> getKeys(){
		return keyList;
	}
	
	@Override
	public synchronized V put(K key, V value) {
		// Re-putting an existing key appends it again; remove drops only the first matching entry.
		if(keyList!=null)keyList.add(key);
		return super.put(key, value);
	}
	@Override
	public synchronized V remove(Object key) {
		if(keyList!=null){
			int index = 0;
			for(K tmp : keyList){
				if(tmp!=null&&tmp.equals(key)){
					keyList.remove(index);
					break;
				}
				index++;
			}
		}
		return super.remove(key);
	}
}
