/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package app.livechannel;

public interface LiveListener {}
