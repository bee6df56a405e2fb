/*
 * Generic envelope holding one T value, a second T named current_user, and a System_set.
 */
package mdpd.com.mdpdapplication.model.resp;

import mdpd.com.mdpdapplication.base.BaseResp;

public class ResultOneResp<T> extends BaseResp {
	public T value;
	public T current_user;
	public System_set system_set;
}
