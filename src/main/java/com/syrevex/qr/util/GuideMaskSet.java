/*
 * Shows guide masks one after another. Each added guide gets a dismiss listener that shows the
 * next guide in insertion order, and show starts with the first.
 */
package com.syrevex.qr.util;

import java.util.ArrayList;
import java.util.List;

public class GuideMaskSet {

    private List<GuideMask> mGuideMasks = new ArrayList<>();
    private int mPosition = 0;

    public void addGuide(final GuideMask guide) {
        mGuideMasks.add(guide);
        guide.setOnDismissListener(new GuideMask.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mGuideMasks.size() > (mPosition + 1)) {
                    GuideMask nextGuide = mGuideMasks.get(mPosition + 1);
                    mPosition++;
                    nextGuide.show();
                }
            }
        });

    }

    /**
     * 开始显示第一个引导
     */
    public void show() {
        // Throws IndexOutOfBoundsException when no guide has been added.
        mGuideMasks.get(0).show();
    }
}
