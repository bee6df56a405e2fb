/*
 * Wraps the top-level ProvinceCity nodes in the BaseResp envelope as one public list.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

import mdpd.com.mdpdapplication.base.BaseResp;

public class ProvinceCityResp extends BaseResp {

	public List<ProvinceCity> province_list;
}
