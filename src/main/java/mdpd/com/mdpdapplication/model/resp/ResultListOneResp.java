/*
 * Generic BaseResp envelope carrying a plain list of T, without paging fields.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

import mdpd.com.mdpdapplication.base.BaseResp;

public class ResultListOneResp<T> extends BaseResp {
	public List<T> value;
}
