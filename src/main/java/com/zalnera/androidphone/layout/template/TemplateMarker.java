/*
 * Empty interface with no methods; it only marks the types that implement it.
 */
package com.zalnera.androidphone.layout.template;

public interface TemplateMarker {
}
