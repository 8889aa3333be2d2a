/*
 * Serializable model of one ad slot's content: URL strings, a name, a list of AdItem entries, a
 * list of AdMonitor entries, an endpoint link and an enabled flag. AdStorage writes and reads
 * whole instances with Java object streams, so everything held here must be serializable as well;
 * AdItem and AdLink are.
 */
package com.zalnera.android.ad;

import java.io.Serializable;
import java.util.ArrayList;

public class AdData implements Serializable {


	private String url;
	private String imageUrl;
    private String clickUrl;
    private String trackUrl;
    private String name;
    /**
     * Created empty instead of null, and getItems returns this same list, so callers add to it in
     * place; elements works the same way.
     */
    private ArrayList<AdItem> items=new ArrayList<AdItem>();
    
    private ArrayList<AdMonitor> elements=new ArrayList<AdMonitor>();
    
    private AdLink endpoint;
    
    public boolean enabled=false;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setEndpoint(AdLink endpoint) {
		this.endpoint = endpoint;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<AdItem> getItems() {
		return items;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<AdMonitor> getElements() {
		return elements;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public AdLink getEndpoint() {
		return endpoint;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}
    
    

}
