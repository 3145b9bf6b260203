/*
 * Defines the selectable streams, each with a display label, an in-app playback URL and a DLNA
 * URL.
 */
package nl.calbetix.radio

enum class HvStream(val label: String, val appUrl: String, val dlnaUrl: String) {
    LIVE(
        label   = "LIVE",
        appUrl  = "http://stream.radio.example:8000/live",
        dlnaUrl = "http://stream.radio.example:8000/live",
    ),
    /**
     * The in-app URL uses HTTPS on another port, while DLNA gets plain HTTP.
     */
    MUSIC247(
        label   = "24/7 MUZIEK",
        appUrl  = "https://stream.radio.example:8443/live.mp3",
        dlnaUrl = "http://stream.radio.example:8000/live.mp3",
    ),
}
