/*
 * Links the reader's seek bar to the page pager, treating each seek bar step as one spread index.
 * Dragging moves a floating marker that shows the first page of the spread. Releasing turns the
 * pager to that spread and hides the system controls.
 */
package app.ui;

import android.view.View;
import android.widget.SeekBar;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

public final class EbookSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final Object activity;

    public EbookSeekBarListener (Object activity) {
        this.activity = activity;
    }

    /**
     * Centres the marker over the thumb. Example: bar x 10, paddings 20, width 440, progress 5 of
     * 10 gives start 30, track 400 and position 230, so a 60-wide marker goes to x 200.
     */
    public void updateThumbPosition (SeekBar seekBar) {
        float startPosition = seekBar.getX() + seekBar.getPaddingLeft();
        float percentToEnd = seekBar.getProgress() / (float) seekBar.getMax();
        float trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float position = startPosition + percentToEnd * trackWidth;

        EbookActivity ebookActivity = (EbookActivity) activity;

        // x, y defines the top-left corner of the sliding marker view.
        ebookActivity.navigationMarker.setX(position - (ebookActivity.navigationMarker.getWidth() / 2.0f));
        ebookActivity.navigationMarkerLabel.setText(Integer.toString(ebookActivity.currentPage));
    }

    @Override
    public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            EbookActivity ebookActivity = (EbookActivity) activity;

            // Show the first page of the spread.
            ebookActivity.currentPage = ebookActivity.pageLayout.getPagesInSpread(progress).get(0);

            // Runs after currentPage is set so the label shows the new page; progress changes made
            // in code move neither the page nor the marker.
            updateThumbPosition(seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch (SeekBar seekBar) {
        updateThumbPosition(seekBar);
        ((EbookActivity) activity).navigationMarker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch (SeekBar seekBar) {
        EbookActivity ebookActivity = (EbookActivity) activity;

        ebookActivity.pager.setCurrentItem(seekBar.getProgress());
        ebookActivity.navigationMarker.setVisibility(View.GONE);

        ebookActivity.systemUiController.hideControls();
    }
}
