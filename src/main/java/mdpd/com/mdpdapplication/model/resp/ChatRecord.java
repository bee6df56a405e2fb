/*
 * An empty class with no fields or methods, so its instances hold no state.
 */
package mdpd.com.mdpdapplication.model.resp;

public class ChatRecord {
}
