/*
 * Provides horizontal zoom helpers for an MPAndroidChart LineChart and total-loss calculations for
 * a parsed SOR trace. Each zoom method builds a Matrix with an x scale, and sometimes a
 * translation, then applies it through the chart's ViewPortHandler, animates the x axis and
 * redraws. The loss methods turn every key event into a sample index, an event loss and an
 * attenuation coefficient, the last two divided by 1000. They pass these arrays to TotalLossUtils
 * with the wavelength, the group index and a rate derived from the first data spacing.
 */
package com.brarero.otdr_5000.util;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.LineChart;
import com.dalrevex.sdk_fho5000.util.SORFileUtils;
import com.dalrevex.sdk_fho5000.util.TotalLossUtils;

public class OTDRUtil {

	/**
	 * The scale is maxWidth divided by viewPort + 1528, with the divisor capped at maxWidth so the
	 * scale never drops below 1. Example: maxWidth 3000 and viewPort 200 give 1728 and a scale of
	 * about 1.74. With viewPort 2000 the sum 3528 is capped to 3000, so the scale is 1.
	 */
	public static void chartXZoom(LineChart chartF, int maxWidth, int viewPort) {
		float max = 1568 + viewPort - 40;
		if (max >= maxWidth) {
			max = maxWidth;
		}
		float xZoom = maxWidth / max;
		Matrix m = new Matrix();
		m.postScale(xZoom, 1);
		// Passing false leaves the redraw to the invalidate call that follows the animation start.
		chartF.getViewPortHandler().refresh(m, chartF, false);
		chartF.animateX(500);
		chartF.invalidate();
	}

	/**
	 * Uses the same matrix steps as the overload above, but takes its scale from getXZoom, so it
	 * depends only on the width.
	 */
	public static void chartXZoom(LineChart chartF, int maxWidth) {
		float xZoom = getXZoom(maxWidth);
		Matrix m = new Matrix();
		m.postScale(xZoom, 1);
		chartF.getViewPortHandler().refresh(m, chartF, false);
		chartF.animateX(500);
		chartF.invalidate();
	}

	/**
	 * Starts from a scale of 10 and lowers it to xZoom / (max * 4 / 3) when 10 * max would exceed
	 * xZoom. Example: max 50 and xZoom 200 give 500 > 200, so the scale becomes 200 / 66.67 = 3.
	 */
	public static void chartInitZoom(LineChart chartF, float max, float xZoom) {
		float defaultZoom = 10;
		Matrix m = new Matrix();
		if (max * defaultZoom > xZoom) {
			defaultZoom = xZoom / (max * 4 / 3);
		}
		m.postScale(defaultZoom, 1);
		chartF.getViewPortHandler().refresh(m, chartF, false);
		chartF.animateX(100);
		chartF.invalidate();
	}

	/**
	 * While max is at most half of xZoom, the scale is xZoom / (2 * max), so max 50 and xZoom 400
	 * give 4. Past half, the distance left to xZoom replaces max and the view is first shifted
	 * left by xZoom. Then max 300 and xZoom 400 give 400 / 200 = 2.
	 */
	public static void chartXZoom(LineChart chartF, float max, float xZoom) {
		// Both scale formulas divide by max, so zero is raised to 1 first.
		if (max == 0) {
			max = 1;
		}
		Matrix m = new Matrix();

		float xZoomV = xZoom / (max * 2);
		if (max > xZoom / 2) {
			// max equal to xZoom is treated as a remaining distance of 1, as max 0 is above.
			xZoomV = xZoom / ((xZoom - max == 0 ? 1f : xZoom - max) * 2);
			m.postTranslate(-xZoom, 0);
		}

		m.postScale(xZoomV, 1);
		chartF.getViewPortHandler().refresh(m, chartF, false);
		chartF.animateX(100);
		chartF.invalidate();
	}

	/**
	 * Each event's propagation time is multiplied by 10000, divided by the first data spacing,
	 * truncated and increased by 1 to give its sample index. The rate argument, 100000000 / (2 *
	 * spacing), is the same value that getTLoss5000 stores as sampling_rate.
	 */
	public static float[] getTLoss(SORFileUtils.CSorFileBase sorFileBase2) {

		int[] event = new int[sorFileBase2.keyEvent.keyEventNum];
		float[] event_loss = new float[sorFileBase2.keyEvent.keyEventNum];
		float[] event_lineK = new float[sorFileBase2.keyEvent.keyEventNum];
		for (int i = 0; i < sorFileBase2.keyEvent.keyEventNum; i++) {

			event[i] = (int) (sorFileBase2.keyEvent.vEvent.get(i).propagationTime * 10000.0f
					/ sorFileBase2.fixedParas.vDataSpacing[0]) + 1;

			event_loss[i] = sorFileBase2.keyEvent.vEvent.get(i).eventLoss / 1000.0f;
			event_lineK[i] = sorFileBase2.keyEvent.vEvent.get(i).attenCoefficent / 1000.0f;
		}

		return TotalLossUtils.acountTotalLoss(sorFileBase2.fixedParas.actualWavelength / 10,
				sorFileBase2.fixedParas.groupIndex / 10,
				100000000 / (sorFileBase2.fixedParas.vDataSpacing[0] * 2), event, event_loss, event_lineK);
	}

	/**
	 * The traceLoss array (the trace's dB values) is rewritten in place as 65536 minus its value
	 * times 1000, so the caller's array is changed after this call.
	 */
	public static double[] getTLoss5000(SORFileUtils.CSorFileBase sorFileBase2, float[] traceLoss) {
		int[] event = new int[sorFileBase2.keyEvent.keyEventNum];
		float[] event_loss = new float[sorFileBase2.keyEvent.keyEventNum];
		float[] event_lineK = new float[sorFileBase2.keyEvent.keyEventNum];
		float voFactor = sorFileBase2.fixedParas.groupIndex / 10 / 10000.0f;
		String[] event_type = new String[sorFileBase2.keyEvent.keyEventNum];

		// CDsp is the SDK's getDSP result for the group index and rate, multiplied by 1000. Each
		// event's propagation time is scaled by 2.99792458E06 / (1e8 * voFactor), divided by CDsp
		// and then rounded by getEventLocation.
		float CDsp = com.dalrevex.sdk_fho5000.util.OTDRUtil.getDSP(299792458L,
				sorFileBase2.fixedParas.groupIndex / 10,
				100000000 / (sorFileBase2.fixedParas.vDataSpacing[0] * 2)) * 1000.0f;
		for (int i = 0; i < sorFileBase2.keyEvent.keyEventNum; i++) {

			event[i] = getEventLocation((sorFileBase2.keyEvent.vEvent.get(i).propagationTime
					* (2.99792458E06 / (100000000 * voFactor))) / CDsp);
			event_loss[i] = sorFileBase2.keyEvent.vEvent.get(i).eventLoss / 1000.0f;
			event_lineK[i] = sorFileBase2.keyEvent.vEvent.get(i).attenCoefficent / 1000.0f;

			// Later checks win, so a code holding both E and S is typed S. A code with none of the
			// four letters leaves its entry null.
			if (sorFileBase2.keyEvent.vEvent.get(i).code.contains("E"))
				event_type[i] = "E";
			if (sorFileBase2.keyEvent.vEvent.get(i).code.contains("F"))
				event_type[i] = "F";
			if (sorFileBase2.keyEvent.vEvent.get(i).code.contains("G"))
				event_type[i] = "G";
			if (sorFileBase2.keyEvent.vEvent.get(i).code.contains("S"))
				event_type[i] = "S";
		}

		int wave_length = sorFileBase2.fixedParas.actualWavelength / 10;
		int pulsewidth = sorFileBase2.fixedParas.vPulseWidth[0];
		TotalLossUtils.Gabor_Result gabor_Result = new TotalLossUtils.Gabor_Result();
		gabor_Result.Event_Array = event;
		gabor_Result.Line_k = event_lineK;
		gabor_Result.Valid_Num = sorFileBase2.keyEvent.keyEventNum;
		gabor_Result.Total_Loss = new double[gabor_Result.Valid_Num];
		gabor_Result.Event_Loss = event_loss;
		gabor_Result.Event_type = event_type;

		float sampling_rate = 100000000 / (sorFileBase2.fixedParas.vDataSpacing[0] * 2);
		// The cast truncates toward zero, so 12.3456 dB becomes 65536 - 12345 = 53191 before the
		// array reaches acountTotalLoss5000.
		for (int i = 0; i < traceLoss.length; i++) {
			traceLoss[i] = 65536 - (int) (traceLoss[i] * 1000);
		}
		gabor_Result = TotalLossUtils.acountTotalLoss5000(wave_length, pulsewidth, traceLoss, gabor_Result,
				voFactor, sampling_rate);

		// The result is read from the object the SDK returns, which replaces the one built above.
		return gabor_Result.Total_Loss;
	}

	/**
	 * Turns a 1-based position into a 0-based index and clamps negatives to 0. It rounds up only
	 * when the value is within 0.1 of the next integer. Example: 5.95 becomes 4.95 and 5.05, which
	 * truncate differently, so 5 is returned. For 5.5 both truncate to 4.
	 */
	public static int getEventLocation(double event) {
		int location;
		if ((int) (event - 1) != (int) (event - 1 + 0.1))
			location = (int) (event - 1 + 0.1);
		else
			location = (int) (event - 1);
		return location < 0 ? 0 : location;
	}

	/**
	 * The same rounding applies to float input. Adding 0.1 promotes the sum to double, so it is
	 * cast back to float before truncating.
	 */
	public static int getEventLocation(float event) {
		int location;
		if ((int) (event - 1) != (int) (event - 1 + 0.1))
			location = (int) (float) (event - 1 + 0.1);
		else
			location = (int) (event - 1);
		return location < 0 ? 0 : location;
	}

	/**
	 * Widths below 392 give 1, so the chart is never shrunk. A width of 784 gives 2.
	 */
	private static float getXZoom(int maxWidth) {
		float xZoom = 1;
		if (maxWidth >= 392) {
			xZoom = maxWidth / 392f;
		}
		return xZoom;
	}
}
