// Stand-in for the native ad template's style (Google's native templates), named as the callers
// name it. Ads are switched off; it carries nothing.
package app.ads;

public class AdTemplateStyle {
}
