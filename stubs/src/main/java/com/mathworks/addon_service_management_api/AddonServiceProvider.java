/*
 * Stand-in for the host's contract of a service that add-ons join through one attribute of their
 * custom metadata: the host registers each installed add-on's metadata with it and unregisters it
 * on uninstall.
 */
package com.mathworks.addon_service_management_api;

import com.mathworks.addons_common.AddonCustomMetadata;

public interface AddonServiceProvider<T> {

    /** The custom metadata attribute this service handles. */
    String applicableMetadataAttribute();

    void register(AddonCustomMetadata<T> metadata);

    void unregister(AddonCustomMetadata<T> metadata);
}
