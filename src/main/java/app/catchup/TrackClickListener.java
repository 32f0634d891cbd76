/*
 * Marker interface with no methods, so implementing it only gives a class this type.
 */
package app.catchup;

public interface TrackClickListener {}
