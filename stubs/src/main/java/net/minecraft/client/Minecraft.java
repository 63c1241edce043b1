// Stand-in for Minecraft 1.20.1 in this project: the client: its player, level, screen, options, font, renderers and frame time (net.minecraft.client.Minecraft).
package net.minecraft.client;

import java.net.URL;
import java.util.Optional;

import com.mojang.blaze3d.platform.Window;
import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft implements MinecraftClient_BetterCombat {
    /**
     * This is fixed at false in this stub; in Minecraft it is true on macOS.
     */
    public static final boolean f_91002_ = false;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_;
    public Screen f_91080_;
    public final Font f_91062_;
    public MultiPlayerGameMode f_91072_;
    public HitResult f_91077_;
    public final GameRenderer f_91063_;
    public final Gui f_91065_;
    public final KeyboardHandler f_91068_;
    public final MouseHandler f_91067_;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ToastComponent toasts = new ToastComponent();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** The client's resources: the assets on the classpath, as assets/<namespace>/<path>. */
    private final ResourceManager resourceManager = id -> {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(null, url::openStream));
    };
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private Entity cameraEntity;
    private float frameTime;

    /**
     * Made once by the stand-in host; the host then sets {@link #f_91074_}, {@link #f_91073_},
     * {@link #f_91072_} and the connection with {@link #setConnection}.
     */
    public Minecraft() {
        instance = this;
        this.window = new Window(854, 480, 2);
        this.f_91066_ = new Options();
        this.f_91062_ = new Font();
        this.itemRenderer = new ItemRenderer();
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        this.f_91063_ = new GameRenderer(this);
        this.f_91065_ = new Gui(this);
        this.f_91068_ = new KeyboardHandler(this);
        this.f_91067_ = new MouseHandler(this);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** The stand-in host hands the client its connection (null when there is none). */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** The stand-in host sets the partial tick of the frame it is about to render. */
    public void setFrameTime(float partialTick) {
        this.frameTime = partialTick;
    }

    /**
     * Opens a screen (null closes it): Forge's ScreenEvent.Opening may cancel or replace it, the
     * old screen is told it is removed, and the new one is built at the window's GUI size.
     */
    public void m_91152_(Screen screen) {
        // Null always just closes the screen here: unlike Minecraft, no title or death screen
        // replaces it, and no ScreenEvent.Closing is posted.
        Screen old = this.f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /**
     * One client tick (the stand-in host calls it between the tick events): the open screen ticks;
     * in a level the player's movement input is read (MovementInputUpdateEvent), the block or entity
     * looked at is picked, the keys act (below), the level's entities tick; then particles and sounds
     * tick.
     */
    public void m_91398_() {
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91073_ != null && f_91074_ != null && !m_91104_()) {
            // The input is read here with a fixed 0.3 sneak factor; Minecraft reads it in the
            // player's aiStep, where Swift Sneak raises that factor.
            f_91074_.f_108618_.m_214106_(f_91074_.m_6047_(), 0.3F);
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
            f_91063_.m_109087_(1.0F);
            if (f_91080_ == null) {
                handleKeybinds();
            }
            f_91073_.m_104804_();
        }
        f_91061_.m_107388_();
        soundManager.m_120389_(m_91104_());
    }

    /**
     * While an item is in use, the use key up lets go of it and clicks are dropped; else attack
     * clicks attack or start digging and use clicks use. Each click is posted first as
     * InteractionKeyMappingTriggered (the hand swings unless a listener says not). Then digging goes
     * on while the attack key is held on a block.
     */
    private void handleKeybinds() {
        // Only the attack and use keys act here; Minecraft also handles the hotbar, inventory,
        // drop and chat keys, and repeats use every four ticks while the key is held.
        boolean broke = false;
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) {
                f_91072_.m_105277_(f_91074_);
            }
            while (f_91066_.f_92096_.m_90859_()) {
            }
            while (f_91066_.f_92095_.m_90859_()) {
            }
        } else {
            while (f_91066_.f_92096_.m_90859_()) {
                broke |= startAttack();
            }
            while (f_91066_.f_92095_.m_90859_()) {
                for (InteractionHand hand : InteractionHand.values()) {
                    if (click(1, f_91066_.f_92095_, hand) || use(hand)) {
                        break;
                    }
                }
            }
        }
        continueAttack(!broke && f_91066_.f_92096_.m_90857_());
    }

    /**
     * An attack click no listener took: the entity looked at is attacked, the block looked at starts
     * to break (true when it broke at once); at nothing, the attack strength starts over.
     */
    private boolean startAttack() {
        // There is no miss time here: outside creative, Minecraft ignores attack clicks for ten
        // ticks after a swing at nothing.
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        boolean broke = false;
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            if (f_91077_ instanceof EntityHitResult hit) {
                f_91072_.m_105223_(f_91074_, hit.m_82443_());
            } else if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK && !f_91073_.m_8055_(hit.m_82425_()).m_60795_()) {
                f_91072_.m_105269_(hit.m_82425_(), hit.m_82434_());
                broke = f_91073_.m_8055_(hit.m_82425_()).m_60795_();
            } else {
                f_91074_.m_36334_();
            }
        }
        if (event.shouldSwingHand()) {
            f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        return broke;
    }

    /**
     * Each tick the attack key is held on a block (and no item is in use) digging goes on, once
     * InteractionKeyMappingTriggered is not cancelled; else digging stops.
     */
    private void continueAttack(boolean held) {
        if (f_91074_.m_6117_()) {
            return;
        }
        if (held && f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            if (f_91073_.m_8055_(hit.m_82425_()).m_60795_()) {
                return;
            }
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) {
                    f_91074_.m_6674_(InteractionHand.MAIN_HAND);
                }
                return;
            }
            // Minecraft also adds block crack particles when the hand swings while digging; this
            // stub only swings.
            if (f_91072_.m_105283_(hit.m_82425_(), hit.m_82434_()) && event.shouldSwingHand()) {
                f_91074_.m_6674_(InteractionHand.MAIN_HAND);
            }
        } else {
            f_91072_.m_105276_();
        }
    }

    private boolean click(int button, KeyMapping key, InteractionHand hand) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(button, key, hand);
        boolean canceled = MinecraftForge.EVENT_BUS.post(event);
        if (event.shouldSwingHand()) {
            f_91074_.m_6674_(hand);
        }
        return canceled;
    }

    /**
     * The use key in one hand once no listener took the click: the block looked at, then the item;
     * true when one of them acted (or the block refused), so the other hand is not tried.
     */
    private boolean use(InteractionHand hand) {
        // Unlike Minecraft's use key, an entity looked at is never interacted with; only the block
        // and the held item are tried.
        if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            InteractionResult result = f_91072_.m_233732_(f_91074_, hand, hit);
            if (result == InteractionResult.SUCCESS) {
                f_91074_.m_6674_(hand);
            }
            if (result.m_19077_() || result == InteractionResult.FAIL) {
                return true;
            }
        }
        if (f_91074_.m_21120_(hand).m_41619_()) {
            return false;
        }
        InteractionResult result = f_91072_.m_233721_(f_91074_, hand);
        if (result == InteractionResult.SUCCESS) {
            f_91074_.m_6674_(hand);
        }
        return result.m_19077_();
    }

    public boolean m_91302_() {
        return true;
    }

    /** Paused while a screen that pauses the game is open (this is always a singleplayer game). */
    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    public float m_91296_() {
        return frameTime;
    }

    public Window m_91268_() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public ServerData m_91089_() {
        return currentServer;
    }

    public Entity m_91288_() {
        // This falls back to the player while no camera entity is set; Minecraft returns the field
        // as it is.
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }

    /** Better Combat's attack state: the stand-in client makes no Better Combat attacks, so no combo runs. */
    @Override
    public int getComboCount() {
        return 0;
    }

    /** Whether the crosshair is on an entity. */
    @Override
    public boolean hasTargetsInReach() {
        // Better Combat's own check looks for targets within the held weapon's attack range; this
        // stub only looks at what the crosshair hits.
        return f_91077_ != null && f_91077_.m_6662_() == HitResult.Type.ENTITY;
    }

    /** Calls off the attack in wind-up: with no Better Combat attacks here, there is none to call off. */
    @Override
    public void cancelUpswing() {
    }
}
