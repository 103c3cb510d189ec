// Stand-in for Baidu Map SDK: BikingRoutePlanOption, the start and end of a biking route search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;

    public BikingRoutePlanOption() {
    }

    public BikingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
