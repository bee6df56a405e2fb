/*
 * Extends the BaseResp envelope with public String payment fields that are read and written
 * directly, without accessors.
 */
package mdpd.com.mdpdapplication.model.resp;

import mdpd.com.mdpdapplication.base.BaseResp;

public class PayResp extends BaseResp {
	public String value;
	public String buy_record_id;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String packageValue;
	public String sign;
}
