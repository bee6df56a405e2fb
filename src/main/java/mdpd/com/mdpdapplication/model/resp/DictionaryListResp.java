/*
 * A response that groups three Dictionary lists in public fields; each list is null unless filled.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

import mdpd.com.mdpdapplication.base.BaseResp;

public class DictionaryListResp extends BaseResp {

    public List<Dictionary> yhqw_list;
    public List<Dictionary> zy_list;
    public List<Dictionary> yhxm_list;

}
