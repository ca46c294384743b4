// Stand-in for the host's package reader: the descriptive properties of a toolbox package.
package com.mathworks.mladdonpackaging;

import java.util.Date;

public class AddonProperties {

    private final String fGuid;
    private final String fName;
    private final String fVersion;
    private final String fAuthorName;
    private final String fDescription;
    private final String fSummary;
    private final String fCreatedByRelease;
    private final Date fLastUpdateDate;

    AddonProperties(String guid, String name, String version, String authorName, String description,
                    String summary, String createdByRelease, Date lastUpdateDate) {
        fGuid = guid;
        fName = name;
        fVersion = version;
        fAuthorName = authorName;
        fDescription = description;
        fSummary = summary;
        fCreatedByRelease = createdByRelease;
        fLastUpdateDate = lastUpdateDate;
    }

    public String getGuid() {
        return fGuid;
    }

    public String getName() {
        return fName;
    }

    public String getVersion() {
        return fVersion;
    }

    /** The author's name; empty, never null, when the package names none. */
    public String getAuthorName() {
        return fAuthorName;
    }

    public String getDescription() {
        return fDescription;
    }

    public String getSummary() {
        return fSummary;
    }

    /** The release that created the package, e.g. {@code R2016b}. */
    public String getCreateByMATLABRelease() {
        return fCreatedByRelease;
    }

    public Date getLastUpdateDate() {
        return new Date(fLastUpdateDate.getTime());
    }
}
