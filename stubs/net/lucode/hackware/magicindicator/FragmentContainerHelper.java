// Stand-in for MagicIndicator 1.7.0: only the position-data helper the project calls.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /**
     * The bounds of the title at index; outside the list, bounds made up by repeating the first or
     * last title's bounds side by side (so an indicator can scroll past either end).
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int steps;
        if (index < 0) {
            reference = positionDataList.get(0);
            steps = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            steps = index - (positionDataList.size() - 1);
        }
        int shift = steps * reference.width();
        result.mLeft = reference.mLeft + shift;
        result.mRight = reference.mRight + shift;
        result.mTop = reference.mTop;
        result.mBottom = reference.mBottom;
        return result;
    }
}
