/*
 * Builds four constant host lists once, when the class loads. Two lists each hold a single string
 * passed through ListUtils.addAndWrap, and the two exclusion lists are empty. Callers read the
 * fields directly, and no code here changes them after initialization.
 */
package app.hosts5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class SiteHosts {

  public static final List youpornHosts;

  public static final List youpornExcludedHosts;

  public static final List ypncdnHosts;

  public static final List ypncdnExcludedHosts;

  static {
    Object[] youpornHostArray = {"youporn.com"};
    ArrayList youpornHostList = new ArrayList<>(1);
    Object youpornHost = youpornHostArray[0];
    youpornHosts = ListUtils.addAndWrap(youpornHost, youpornHostList, youpornHost, youpornHostList);
    youpornExcludedHosts = Collections.emptyList();
    // This entry is a host followed by a path prefix, so matching against it has to look past the
    // host name.
    Object[] ypncdnHostArray = {"ypncdn.com/hls/videos/"};
    ArrayList ypncdnHostList = new ArrayList<>(1);
    Object ypncdnHost = ypncdnHostArray[0];
    ypncdnHosts = ListUtils.addAndWrap(ypncdnHost, ypncdnHostList, ypncdnHost, ypncdnHostList);
    ypncdnExcludedHosts = Collections.emptyList();
  }
}
