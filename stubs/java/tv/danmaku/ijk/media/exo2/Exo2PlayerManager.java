// Stand-in for GSYVideoPlayer's ExoPlayer decoder (a renderer): named by PlayerFactory.setPlayManager only.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here, while GSYVideoPlayer's class extends BasePlayerManager.
 */
public class Exo2PlayerManager {
}
