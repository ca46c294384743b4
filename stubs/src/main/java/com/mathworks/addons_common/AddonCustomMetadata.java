/*
 * Stand-in for the host's custom metadata of an installed add-on: a named list of values an
 * add-on carries for the services that read them.
 */
package com.mathworks.addons_common;

public interface AddonCustomMetadata<T> {

    T[] getValue();
}
