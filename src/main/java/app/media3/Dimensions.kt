package app.media3

/**
 * A width and height in pixels; the platform's Size plays this role.
 */
typealias Dimensions = android.util.Size
