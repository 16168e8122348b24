// Stand-in for the carrier login SDK's info list entry (not served here); SdkInfoFactory only makes
// empty lists of it.
package unnamed;

public class InfoEntry {
}
