// Stand-in for Forge 47 in this project: posted when screens open, build and draw (net.minecraftforge.client.event.ScreenEvent).
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;
        /**
         * The remove consumer and the listener list are kept but never used, because this stub has
         * no removeListener or getListenersList, unlike Forge's Init.
         */
        private final Consumer<GuiEventListener> remove;
        private final List<GuiEventListener> listeners;

        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
            super(screen);
            this.listeners = Collections.unmodifiableList(listeners);
            this.add = add;
            this.remove = remove;
        }

        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
                super(screen, listeners, add, remove);
            }
        }
    }

    @Cancelable
    public static class Opening extends ScreenEvent {
        private final Screen currentScreen;
        /**
         * No setter writes newScreen, unlike Forge's Opening, whose setNewScreen lets a listener
         * swap the screen being opened.
         */
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) {
            super(screen);
            this.currentScreen = currentScreen;
            this.newScreen = screen;
        }

        public Screen getCurrentScreen() {
            return currentScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
