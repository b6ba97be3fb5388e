/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.tz.nsb.view.expandableswipemenu;

public interface Swipable {
}
