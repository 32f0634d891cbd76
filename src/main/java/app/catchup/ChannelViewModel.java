package app.catchup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/** Holds the channel list the channel popup shows. */
public class ChannelViewModel extends ViewModel {
    public final MutableLiveData<ArrayList> channelsLiveData = new MutableLiveData<>();
}
