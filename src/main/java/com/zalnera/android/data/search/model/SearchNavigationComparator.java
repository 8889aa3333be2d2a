/*
 * Orders navigation tabs so id -2 comes first, id -1 comes last, and the rest ascend by id. E.g.
 * ids 3, -1, 1, -2 sort to -2, 1, 3, -1.
 */
package com.zalnera.android.data.search.model;

import java.util.Comparator;

public class SearchNavigationComparator implements Comparator {


  public int compareNav(SearchNavigation arg1, SearchNavigation arg2) {
    if (arg1.navId == -2)
      return -1;
    if (arg2.navId == -1)
      return -1;
    if (arg1.navId == -1)
      return 1;
    if (arg2.navId == -2)
      return 1;
    return arg1.navId - arg2.navId;
  }


  @Override
  public int compare(Object object1, Object object2) {
    return compareNav((SearchNavigation) object1, (SearchNavigation) object2);
  }
}
