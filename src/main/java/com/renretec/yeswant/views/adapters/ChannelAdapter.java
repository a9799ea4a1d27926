/*
 * Shows the user's channel tags in a RecyclerView and lets them be edited. In edit mode, a tap
 * removes a tag and a drag through the ItemTouchHelper reorders it, while the first three
 * positions stay fixed. Long-pressing any tag enters edit mode; toggleEditMode flips the mode,
 * relabels the edit button and rebinds so the delete icons appear or hide. Removals and moves
 * change the shared tags list in place and set dataChanged, and only removals are also reported
 * through UpdateElementInterface.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.views.OnItemMoveListener;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    /**
     * Read by the bind and touch code on every event; changing it through toggleEditMode keeps the
     * button label and icons in step.
     */
    public boolean editMode;
    /**
     * Set by any remove or move and never cleared here, so it tells whether the list was edited
     * since this adapter was built.
     */
    public boolean dataChanged = false;
    private List<Tag> tags;
    private LayoutInflater inflater;
    private ItemTouchHelper touchHelper;
    private TextView editButton;
    /**
     * Time of the last down event in edit mode. It is shared by all rows, and a move only counts
     * as a drag once enough time has passed since it.
     */
    private long lastTouchTime;
    private UpdateElementInterface updateListener;

    /**
     * The tags list is kept, not copied, so edits made here change the caller's list.
     */
    public ChannelAdapter(Context context, ItemTouchHelper toucher, List<Tag> tags, TextView btn) {
        inflater = LayoutInflater.from(context);
        this.touchHelper = toucher;
        this.tags = tags;
        this.editButton = btn;
    }

    public void setUpdateListener(UpdateElementInterface updateListener) {
        this.updateListener = updateListener;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder only has to build MyViewHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;

        switch (viewType) {
            case 1:
                View dockverView = inflater.inflate(R.layout.my_channel_item, parent, false);
                myViewHolder = new MyViewHolder(dockverView);
                final MyViewHolder itemHolder = myViewHolder;
                myViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = itemHolder.getAdapterPosition();
                        // Positions 0 to 2 are fixed. Requiring a position above 2 also rules out
                        // NO_POSITION (-1) for a holder that is being removed.
                        if (editMode && position > 2) {
                            removeTag(itemHolder);
                        }
                    }
                });
                myViewHolder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!editMode) {
                            toggleEditMode();
                        }
                        // A long press enters edit mode on any tag, but starts a drag only from
                        // position 3 onward.
                        if (itemHolder.getAdapterPosition() >= 3) {
                            touchHelper.startDrag(itemHolder);
                        }
                        return true;
                    }
                });
                myViewHolder.nameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        if (editMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN: {

                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                }

                                case MotionEvent.ACTION_MOVE: {

                                    // A move more than 60 ms after the down event starts a drag,
                                    // so in edit mode a tag can be dragged without waiting for a
                                    // long press.
                                    if (System.currentTimeMillis() - lastTouchTime > 60
                                            && itemHolder.getAdapterPosition() >= 3) {
                                        touchHelper.startDrag(itemHolder);
                                    }
                                    break;
                                }

                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    lastTouchTime = 0;
                                    break;
                                }

                                default:
                                    break;
                            }
                        }
                        // Returning false leaves the event to the view, so its click and
                        // long-click listeners still fire.
                        return false;
                    }
                });
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.nameView.setText(tags.get(position).getName());
            myViewHolder.editIcon.setVisibility(View.INVISIBLE);
            // The icon is reset to invisible first because holders are recycled; only the movable
            // tags past the first three show it.
            if (editMode && position > 2) {
                myViewHolder.editIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    private void removeTag(MyViewHolder myViewHolder) {
        int position = myViewHolder.getAdapterPosition();
        // Guards against a position beyond the list. updateListener must be set before any removal
        // reaches this point.
        if (position > tags.size() - 1) {
            return;
        } else {
            tags.remove(position);
            updateListener.onTagsChanged(tags);
            dataChanged = true;
            // notifyItemRemoved animates the removal, and the full refresh after it rebinds the
            // remaining rows. For example, removing position 4 from 6 tags leaves 5, and the tag
            // that was at 5 is rebound at 4 with the right icon.
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves by removing and reinserting: moving from 3 to 5 in [a,b,c,d,e,f] removes d to give
        // [a,b,c,e,f], then inserts it at 5 to give [a,b,c,e,f,d].
        Tag tagItem = tags.get(fromPosition);
        tags.remove(fromPosition);
        tags.add(toPosition, tagItem);
        notifyItemMoved(fromPosition, toPosition);

        dataChanged = true;
    }

    public void toggleEditMode() {
        if (!editMode) {
            editMode = true;
            editButton.setText(R.string.str_finish);
        } else {
            editMode = false;
            editButton.setText(R.string.str_edit);
        }
        notifyDataSetChanged();
    }

    public interface UpdateElementInterface {
        void onTagsChanged(List<Tag> tags);
    }

    /**
     * The label view carries all of the row's listeners; the edit icon only signals edit mode.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView editIcon;

        public MyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.id_my_channel_tag_tv);
            editIcon = (ImageView) view.findViewById(R.id.id_my_channel_tag_edit_img);
        }
    }

}
