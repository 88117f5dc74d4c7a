/*
 * A tappable ad badge that shows an icon when collapsed and the icon plus an "AdChoices" label
 * when expanded. The outer layout holds a single inner RelativeLayout, and addView, removeView,
 * the click listener and the background setters are overridden to act on that container, so
 * children and the rounded expanded background land there. The package-visible fields are shared
 * with AdChoicesClickListener, which performs the expansion, while layoutViews performs the
 * collapse. The constructor ends by calling layoutViews so the label starts hidden and the
 * RIGHT_OF rules match the collapsed flag.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("WeakerAccess")
public final class AdChoicesView extends RelativeLayout {

    /**
     * Compared against AdChoiceContainer.RIGHT_TOP, LEFT_TOP and LEFT_BOTTOM to pick child order,
     * corner rounding and container alignment; any other value takes the default branches.
     */
    int position;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; each instance has its own,
     * so onDetachedFromWindow can clear everything queued on it without touching other views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True means icon only; the click listener reads it to choose between expanding and
     * reporting-then-collapsing, and layoutViews sets it back to true. Starts true.
     */
    AtomicBoolean collapsed = new AtomicBoolean(true);

    /**
     * White with alpha 0x64 (100 of 255), shared by all instances as the collapsed icon backdrop
     * and the expanded badge fill.
     */
    static int overlayColor = Color.parseColor("#64FFFFFF");
    TextView label;
    ImageView icon;
    /**
     * These hold the same LayoutParams objects the children carry, read back after addView; this
     * class and the listener change them in place and then reapply them with setLayoutParams so
     * the change gets laid out.
     */
    RelativeLayout.LayoutParams iconParams;
    RelativeLayout.LayoutParams labelParams;
    /**
     * Rounded drawable created by the first expansion and reused afterwards; null until then.
     */
    Drawable background;
    /**
     * The only direct child of this layout; every overridden add, remove, click and background
     * call is sent to it.
     */
    private RelativeLayout container;

    @SuppressWarnings("deprecation")
    public AdChoicesView(Context context, AdEventCallback callback, int position) {
        super(context);

        this.position = position;

        container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only RIGHT_TOP pins the container to the right edge of this view; every other position
        // leaves it at the default top-left.
        if (this.position == AdChoiceContainer.RIGHT_TOP) {
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        container.setLayoutParams(containerParams);
        // super.addView is needed here: this class's addView forwards to container, so calling it
        // would try to add the container to itself.
        super.addView(container);

        // Goes through the override, so the listener is attached to the container; both children
        // are made non-clickable below so taps on them reach it.
        setOnClickListener(new AdChoicesClickListener(this, callback));

        Bitmap iconBitmap = AdUtils.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAEIAAABFCAYAAAD+UTBQAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAFKhJREFUGBndwQmYZmV14PH/Oe+93157VTfVTYOACCgjGIMRhxlFiBFBHUExDCphEcUMoATDRAT1gXk0BtSwiCEKOKKMZIA8kBiJKASViEgMKiLK1gt0V3fX9n31rfe+50x1daS7B2igRBZ/P3nX7fczZcY32l0IaYEsXkO7eRidZJbUBqiU/gWNp505NPRvD5jwsv4Ck1nOZze02K/o7CUFxsoJu1ZS/nTdLHupsHsl8PvFhLPrwNwsVFIOSQu8slziJ1nG9dMbIS1ySKnC3iVlrFDgz9fPQMyhXOS4pMRYKeXFpYRv1RtcPdPj2FqNHWspK9KUiazNWdNzHCDKwbWEaqnGh9dtBIvsX6pyRLnC6VOT0O1CJWH/UpFXpgUGigVUhHMe2cCnli1lVa/H5zds5LjhIZR5Jea5pTSz02j0/gs9hZDVsBya7d9jzi77X5PNTz1s+Z4DqpRF+V2TiAgiEmhlX6Djx5FGkAAkAQzE+ojZPjR6+9zanDvh1l72xcNrlUuKqisHxPhdobsLXDPXPZqOH0sQsBRQMAMHPIAzrwjOCOs2nnHtyg03dbvZKU33ZWMqFEUwXti0Hhim3TkWVHDmRSCCOIiAG6gAGQgQEsjzF9Oo//W/TjZuOL/ZPEnda6NBeSHT8xqdmzD2QyObKSAgAjggLBDAmSeggAh04+8xNffX5z684VsXT7eOBCn2C6jwgqNMdfYkUgYBFZ4WBcRTWvHV33to/ZXMNv/u9pgfWBXVWhBA2CTh+U8h7+Hm4OAG7jyWsC1nMwUEQgTVlE72ZjbM3fDV9Y0r/q2Zv0oRNslxIs9viis484QFwrbcAQN3cOY5ICCACIiyQCIEAazKbOvdV66avMGmNlyAysv3FEh5flM2UQHh8UkABBwQNjMHAywCDii4sEAcApDrEtrdk2m0v/mLRnZuy335YBCKwvOSsl0OkoMFcHVE62i6AaUDDiiP4QVAIclBFKKPU8/PvHnd5K2nTzZOq5uNoTzvKNslYAXwrEt/+iWGy287bqx2MKXKMZTLlyI+QcwBBw+AgebgAi6AggAaIequTMycf+PDUzfR5RhE+keCoAiR557yZKwLw7Wv/M0uS9//uiDfKcBPSOTqA/vS971r56VHMNR3LWYZngMCroCDCwjzFETAHVShE19Oy7/ETHb1la3e4RWlOBQCuAPOc0XZHndQbVy405IvvH54MB4yUKXuDg43m/OG/ur3z1uxw9EsHftjiuE2DDAHAcTBDXDAQQA3SAWwQCf7IzY0rvrYmqlrb2x2DkJVQNgk8uxL2B4HCoVf3jI998gPZ1v0YsQQcEccpmOkq9o5qlS8tjA+etOd5sf8bO3GD9HLdkFTEAWMRwkQAREIgEmBRv6m65obDqQcrqakn9tH5Kc10cg849mjbI87FJjYjdgcyHssI7K8oJAov5YBGyxSClr/1OjQhcfvuOx1DPR9BknWkueAAw4IeALKPAcPEAyCM69MOzuG2d7Nd9Vb56+O2V6jQelT5dmiPBnVOF5MbUUpZaSQsiRVTh0q8woVcgdlsx6wMUZqIVl1yGDtzxhM38xI9Su4z+EObuA5mIEHcAcHREEcRMB8kJn2qdevnf7mhzfMfGpVlu02pg7Cb53yZBzJ3SVzJ3en47AiCHungYII0XmUAi037o8RQrjzL1eM/QlLBo+gVPoOJizQAGogGYiAO1sIaAJ5vhMTs2f8z18+cuPFG+dOf3FIB2uipMJvjfI0KVA3Z7diwkBQDGcTcXAHd5h2wJwcsbcWCv9MOTmM0fKJFPUeTBwUJIAr2xBADCiAlKAruzHb+6v7Zhs3XdhsvhOkNhgCiQqbqPOMURZBAQdme116ZnQceu6kopRVOLRSAAFzWJII4O0PDA/+7ak7LHkd/YWzCb6KTMAzQMCdzRxQwEF7oBFQ6GavZHL6/5z9wIZ/uLLe+m/qXhlUIRNwnhnKIhmwod1hWIwD+gvsUkmgaOw+ILx2oARROGtyhn1LkYuWjzCUBmoe1h9cLp7LUPlNjJQuQ6VJZDNxILBAIgsEEAcVQKHZfO31D6z5+hkPTV4+07PX76JBSgLGb05ZJAVEhFJw9hhI2Lma0PCcaiKYO+DQyyjh7FpKGQrC7rUiN8UcNNx99vjgiYwMH0aFb4FAroCzDWcLARIFkwKN/EgmG9d8bWruyw92830HVUEEnEVLWCR3J0kCxTQhi+DOgsydEgLKJst/ntnOG1u9usL9S0uhffYOVR5uO5OR+J8SveWQXZbd/nctO/LBRyY+SK+3Lyiosi0BHMQhRCABTwdpd9996er2m5mTr0D87D6JPlhRYTGU30CllKBBcHc2MSCIELEqvfxDzLa/f/6Dje+fcc+aH3x49eSVd7Rbe+1eLnDgUJFqcH4anRzaJw+Uv/yapUveSH/t4xSTNeQKkXkGCCAssAQsAXWQCAJYGGT9zMnMtG+8q51/eL3ZipGgoMrToSyCAWlQdiulLHMYF2FchBUi7K7K8RP1P6XeO5/cdyYCLlVmuoefvXLDJY1Ood/zCnsUahxVKlETYTqPrHMm3j46+ImPvWT8DQwULyBInTwAEdxYIDkI8wRwQECABIi+O43Op386Mf3NY+vNU7G8HxGeqoRFCEA7OpeumSN359cSEUqwjI2NoyEXREAyQCBR6HT3/8DqibeQhisxBzE+2jdMgtB2Z5XDoYX0ntNHaqedV5Sr6PmZ1FuH4QpqgIDw+CQAOWTxpaydPQ/tvZNiciEq11aUrrJ9CYsQBGai842JBkQHYWsvIfiOqICn4AKhAxaAUGBq8qW4gTs4nJsEPjo6xKgIYDSiMWkeh0P4wef2Gn37Rx6eOWTNZOMMmv5qBFAHEcABB4QF4mABFPAswZL96WT7Ee24bw+Hz+1b5cYBlbzjwuNRFiE69CswmMJQCkMpDKUwlMJwuhKRCUhAeyA5uILmgEUq5fvpq0JfDfqrMNtg5VybAVVyQNnEmXKjbd49sa/49wcPl9/IktLplPQ+zMCdRznzBDDAwQ0UEAM0oSsHM9G89vyJxlX/0uq8thgIiOLuGM6vJSyCAxUVPr+ihqrgzgIFqkEffNcjjetYPbsXaQBxsAQsh5r88JMrRq/r10DPnU0SESYR7mgY/UHYWgTq5tyax9nzx8fOnxnO//6c9bPH0ph7LxlLCAloDu7gCuKAgDPPWaAGToHZ9tv/sdX7o3+sFa5GuGAs0Z88kvMoZZFycyChVipTLZaoFkuUiyU0LXLF+OgnGe//S/A67qC5Uy1/+x0rRj44PFScatUU6wtYX0AHEtoFo+PO41E2m4rG8iS5/0N9tY+ydPBNjJSvhJ4RBbwA5jwhAdIAUfqYaR9Po3fjCetnP9Y1KyEsSFg0YbKVUSokpEFwdzbJcCqazF21ZOAv7hktXz7bshdZWqj3ov5saRIb03nEnUcpRjdGHopQc2F75tx4KOYcVCrc+ScjQ8deUql/9bap2Y/QjAcQTEB5Qi4gEYJC9B1YW//4pX2yN6mclgqrExbJcGI0dioXGKsUyczZpBSUX8x0mO0W/BVpeu/3pifv3alc5Gdu7FyuMNSX4MajVIWl5ch7ehm/yLpE5wkpm02Zkxv5gaXCN9eNVG55oD85npm5P6fb2QlREEAUnHnOZg4qYIA4qENd3k7J++MIxyQsUnRnRV+J5X0lHEhUMKAvDbTEuLPRLWyMnVf/35nW6MsCG15Tqd6+32B/r1ALuLGNRGHvfue+uQ4/2TCLu/NkHGhE5wGXzqfHyhd/Q+y2Wzb0voLxMlBw5jlbODggzBNwgTRCR9/wxen2BxMWwYBiCOw+XMMdeuZsYkAWHXUb/8LEzLlkc2/DkvLd65qtu6udfzp8fOD0PbS2ruUgbJEZVFLh90fKFETY2MzAO6QKhtMzYxMRMAd1tjDDNXDG0tEfjxcLZ161cvLrIEUksl3CPAMFZtpHJSxSIsLGNkx1csydTYIIFTXedd/6j9NsHkdQkByilJiORx9yz+rWjbsNnliPzuMJAlUNBHVw5af1jN0KRU6u9ZEArSj0FYSdEyFJAjuWUvbLhR9P1ZnWlCUx3kyBe8l4OQjgPCEHYgJBwOLyhEUIwHQeeccv14AxT9jKS2l2DkYFAmACIhAcplt/uLE7sNs+1cL9M9FQtqUCiUBdBFz5RdP4g5EilbKwDqdjzmgh8Kusx1dnZun1OtwRjWhw8NIKd801B8h9BHGelBgI4AKqJCxCKkLTI8xNgkUQYSvjxPIwUoBoIAbi4IBIaS5JBmNaoCcRYVu1oHx7Y53LZ1uggUQEc6fnjomjCOKQO/TMaZmBRXau1XjdWB8nzDVOILIcZZ6DsB0KCsQI5dIdCYtgOKAQ+yEaCFszxB3Nwfj/CJpFrJdBbmytIMKqZpevTc6BKAhPSAVUQEUgKCmx/OKfr3wf6+dOR/kPDgjbZyDF+jvHB89M+E2IgggIW3GQCG6gCu5sIUQREMFFEDZTEdru3NXscVduoAkYTygFaiIkQoHcD7x6ovFntPKDUFdUwATEAQdx8AA4ICAO7hAVNJtgxegZH91pyXcSFkHZxIE2YICwFcEDiII723IyQXoKmYKwWUnh7pmM79Y77BUC9ziPYYACAwFKRvnqVnYA9e4HaMfDcEsIAgg4IM4CB7wAokAP3CEauOb0p7dR5C+OKsttLpDwHHKgLygPtLr8oJFRCQq5sTVjs8Gg5OZyQ7P3+lun506kmb8VkyIBEANPQJxtSAB38C64QATKxX+nT//2E+PDV14/PVtfF8EdEp5DiQhz5txZ77I6i4wp2xCBmiqFoHyt3jnwhqn6SbS6B5P5EGqQAK7gRZCcLRxcQSK4gCsU9SFGK188Z7h2xVkzjYc7LjxgxivZLOE5lIizru3c33GqokBkgTuIUhPkx+3ufueunTyV2fZbMGookDAvgBlIDuKAgDg48xTEAQMNEwxUrzh1qP+SvfuTlb1gEJ0eRpktEp4jCdDIhH+fy+kPwgZ3IsKwwBKVsN546dfXz5xCOzuaPC8THIKwhQEGDkgABzxngQGpTpIm1+w1ULvg0Gr57mpImI5GwEB4jITngAh0zFlVV6IL5k5NhKWqXN/zl9NqH08n/jE9W0IwSBIwAXVw4VEi4AKmoBlEh0S7lJOrcb14ea10+4gqs2aU1DEg8PgSnmUCBGCmC6vbkYGykAXhzizuce1s+700s6OILGOTEEECuIAIOFsRQECB2AMjUil+4/AdqhdNm3z35vWN9sNm7Og8JQnPKqcUYE07Y2XL2SEp8Kus86KLp5sfYLZzDMYSxEGFzRJAgBxEWOAOEsAdPAJqFJNbqZU/c1yf3vSqaqn9vxsZOE9LwrMrXxYKrZPWTrIkprvc0W68m8bsiXR1ORpAM0DZwgEHERaYghjEHHCoJj+jEC4gLV71XxOdy3Bmo9F25+lKeDZJKN1U7/znlY38jSun6+/DeAkqEAQ8AgFwnpDkEAMUyz9nuHjZWaOVr50zPbeWTqQRAhmLl7BIxjxzQHhKVCDGkc/cu/YijARHUWEzBxVwHp8zzyEJqxkof/Gg/v7L31jV1V01cOeZkLA9LiBKTALRnegs6AJDmkC5CI0WJIGnxE0wCoiDKriDCODgCm4ggAcQA3MggiYbSfWrVIsXjtQK9w8HYSI3yuogPCOU7REHMXKMiJFj5Bhg3Bu7XLjncqiVwYynRkAFRFkgzHM2MxAFd5AcLAe1OgPlK/fYceAQSuGDwP2T5tQNFBCeOcp2KTgaYy4WczxGGr2c8ULKdVnGAbUSn9l9HEIAM35jnkNUMKlTLlzHWN8RZy0deM8BxcKPMAN3Ngk88xKeTDR9uJVLw4xEhCBKx5U+VRru7FUMUFaYM0BAEBwBBxcQZxsi4A44C0TAAXNwh6H0Zmrl82jHbx2UhmyjOW3nty5huwxyGx0cKFd2ScNswQxv5rTN6TmYQ9MMKgI9BTPmOWaOCEjgMcxABFDAwCK4Qrn4I0bCZy9dOvoPP25m9Uvm6jxkyp48OxK2RwV6+Z47VEpLX1ErrU27Off1Gqw2oyAwmgSyECAah++wjNWZsdHjfQ9Ozz5Clg2hDs5WHMSABKICEULpbkaKnz95sHLFWNppZcBUZEHKsydhe0Qheu20Xz1y4n7V4v84sb9iy4oJzaiswAe/22jvOpN1Imb3vrZS6hyxdJiorHrJA/dd1n1w5q+QoCTGo1zBDaJBwX/JkoGrxjW59GUJj7hA3ZwhB+PZl/BkFKj33ntHT/iDcunrUx67Z0w1XsNc+20nrVm5CyKO+l2/yuM5a3r57TE4Fw+ULjphaa3I7NxH6HkNVVAgOiTpFGO1LxDbl316Sf/9/zTT5e68xx5pwnMpYbscRMBJaPfef9FDk/8dMKINAIoLICC640VrHl56j8++7RWlwppKtN4FK8Y+edeQfPtLE90jqcf9ME8Zqt32ompy+SlD1Z+ftr7rj2SRljlFnnsJT8pBAEEwH2ATFR4lOVgCnbhv2wt/+I6Bvsv/td6mGY1Xl5If5jX/4ZfrbcGUXWtlf1ViTEUDc5TnD2VrwvYJIGzhAq6AASG5rdtbsrbZpBZ77FQINBym3JnngD/gTtsdcZ53FIQFDhggznY5m4kDBu4gDmSdPVXvmTRhCqXuOcoLR4I74KAKBrizfQ5uYEVQB3KIAgOVW04ZH/nnGXO0AHlQ8jiLIrwQJCT0YaoQQRMwAeEJOAu0AB7BDSJQ4EcnDfSfvFOl2mmZsYkBq2Z5wVAG+65GfD1RwAERnpiCBPAcYg5om7G+y/YdqhxZdL+va4a74+64Oy8kSsyOBbsTUSACDjiIsMAFEBAHHIhg9Kj2XbPn8v5Dr9hx7P17JemD0xZ5IdMLRmsdKtV1GPMURAEHZ14AcXCHCLhAKHyP/tJbDh2sHv3WUuHmOfNs1gzlhU33H+7jmMHqpahPECNEAwQciD3IM3CNpMndjPefdMpOA28ilRvXm3Vn3Ik4ivBCl7S0n/etGPhBqVR7z9+sXPUJMn8VuKGupKUNpOFmanrjMWn1hhWldHKWDBxyfrf8PwgI1J5tuuLfAAAAAElFTkSuQmCC");

        ImageView icon = new ImageView(getContext());
        icon.setBackgroundColor(overlayColor);
        icon.setId(AdUtils.generateViewId());
        // The icon box is AdUtils.dpToPx(14) square with AdUtils.dpToPx(2) padding on each side,
        // centred vertically in the container.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(AdUtils.dpToPx(getContext(), 14), AdUtils.dpToPx(getContext(), 14));
        final int iconPadding = AdUtils.dpToPx(getContext(), 2);
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        icon.setLayoutParams(iconParams);
        icon.setImageBitmap(iconBitmap);
        // Not clickable, so a tap falls through to the container's listener.
        icon.setClickable(false);
        this.icon = icon;

        // Forwarded into the container; the child already carries RelativeLayout params, which
        // ViewGroup.addView keeps, so the cast below holds.
        addView(icon);
        this.iconParams = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();

        TextView localLabel = new TextView(getContext());
        localLabel.setId(AdUtils.generateViewId());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = 0;
        labelParams.bottomMargin = 0;
        localLabel.setGravity(14);
        localLabel.setLayoutParams(labelParams);
        localLabel.setText("AdChoices");
        localLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
        localLabel.setMaxLines(1);
        localLabel.setTextColor(Color.BLACK);
        localLabel.setClickable(false);
        this.label = localLabel;

        addView(this.label);
        this.labelParams = (RelativeLayout.LayoutParams) this.label.getLayoutParams();

        // Applies the collapsed arrangement, hiding the label and adding the RIGHT_OF rules that
        // the freshly built params lack.
        layoutViews();
    }

    // Returns to the collapsed, icon-only state with the label hidden.
    final void layoutViews() {
        collapsed.set(true);
        icon.setBackgroundColor(overlayColor);
        // Removes the rounded expanded background from the container; the drawable stays in the
        // background field for the next expansion.
        setBackground(null);
        // Puts the icon to the right of the label for RIGHT_TOP and to its left otherwise, the
        // reverse of the expanded order; an anchor of 0 clears the rule the expanded layout set.
        if (position == AdChoiceContainer.RIGHT_TOP) {
            labelParams.addRule(RelativeLayout.RIGHT_OF, 0);
            iconParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
        } else {
            iconParams.addRule(RelativeLayout.RIGHT_OF, 0);
            labelParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        }

        icon.setLayoutParams(iconParams);
        label.setLayoutParams(labelParams);
        // GONE rather than INVISIBLE, so the label takes no space and the badge shrinks to the
        // icon.
        label.setVisibility(GONE);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Colours the inner container, not this outer layout.
        container.setBackgroundColor(color);
    }

    // Children, background and clicks are all delegated to the inner container.
    @Override
    public final void addView(View child) {
        container.addView(child);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener l) {
        container.setOnClickListener(l);
    }

    @Override
    public final void setBackground(Drawable background) {
        // Called with the rounded drawable on expansion and with null on collapse; both land on
        // the container.
        container.setBackground(background);
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        container.setBackgroundDrawable(background);
    }

    @Override
    public final void removeView(View view) {
        // Removes from the container, matching addView; a view added with super.addView, such as
        // the container itself, is not reached.
        container.removeView(view);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacksAndMessages(null) empties this instance's handler, so a RefreshTask
        // posted by an expansion never runs after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
