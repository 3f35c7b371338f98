package com.welnoria.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VotePost implements Serializable {
    /**
     * Fixed at 1, so older serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * vote and items start non-null, but the setters accept null, so the getters can return null
     * after a set.
     */
    private ElementVote vote = new ElementVote();
    private List<VoteItem> items = new ArrayList<VoteItem>();
	public ElementVote getVote() {
		return vote;
	}
	public void setVote(ElementVote vote) {
		this.vote = vote;
	}
	public List<VoteItem> getItems() {
		return items;
	}
	public void setItems(List<VoteItem> items) {
		this.items = items;
	}
	@Override
	public String toString() {
		return "VotePost [vote=" + vote + ", items=" + items + "]";
	}
    
}
