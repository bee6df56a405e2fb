/*
 * Generic BaseResp envelope for one page of T items, plus the current page, total pages and total
 * count.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

import mdpd.com.mdpdapplication.base.BaseResp;

public class ResultListResp<T> extends BaseResp {
	public int currentPage;
	public int totalPageNum;
	public int totalCount;
	public List<T> list;
}
