/*
 * Builds one list of Notice items from pages fetched one at a time, keeping the largest total any
 * page reports. Callers append with merge, insert with mergeAt and reset with clear. clear empties
 * the list but keeps total, page, pageSize and rate. setRate returns this so it can be chained.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class ItemPage {

	private int total = 0;
	private int page;
	private int pageSize;
	private List<Notice> items = new ArrayList<Notice>();
	private float rate;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Notice> getItems() {
		return items;
	}

	public void setItems(List<Notice> items) {
		this.items = items;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void mergeAt(int pos, ItemPage page) {
		// The total is the larger of the two, not their sum: 20 and 35 give 35, while 20 and 10
		// keep 20. pos must lie in 0..size or addAll throws IndexOutOfBoundsException.
		if (page.getTotal() > this.total) {
			this.total = page.getTotal();
		}
		this.items.addAll(pos, page.getItems());
	}

	public void merge(ItemPage page) {
		if (page.getTotal() > this.total) {
			this.total = page.getTotal();
		}
		this.items.addAll(page.getItems());
	}

	public float getRate() {
		return rate;
	}

	public ItemPage setRate(float rate) {
		this.rate = rate;
		return this;
	}

	public void clear() {
		if (this.items != null) {
			this.items.clear();
		}
	}
}
